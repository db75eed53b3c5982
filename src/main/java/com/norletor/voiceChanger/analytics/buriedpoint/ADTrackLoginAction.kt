/*
 * A zero-argument Function0 action that carries a lateinit string key, which must be set before
 * invoke reads it.
 */
package com.norletor.voiceChanger.analytics.buriedpoint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ADTrackLoginAction : Lambda<Unit>(0), Function0<Unit> {

  lateinit var key: String

  override fun invoke() {
    key.isBlank()
    throw NullPointerException()
  }
}
