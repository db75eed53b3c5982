/*
 * A no-argument Kotlin function object; each call to invoke throws NullPointerException.
 */
package com.norletor.voiceChanger.analytics.buriedpoint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ADTrackFinishPaymentNoKeyAction : Lambda<Unit>(0), Function0<Unit> {

  override fun invoke() {
    throw NullPointerException()
  }
}
