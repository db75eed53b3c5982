package com.norletor.voiceChanger.analytics.buriedpoint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Deferred action that stores the messages under key with source as prefix, then clears the
 * point's map and builder.
 */
class SourceBuriedPointAction(
  private val point: BuriedPoint,
  private val key: String,
  private val source: String,
  private val msgs: Array<out String>,
) : Lambda<Unit>(0), Function0<Unit> {

  override fun invoke() {
    // Example: source "home", msgs "a" gives "home&a"; a blank source is left out.
    point.add(key, source, null, *msgs).clear()
  }
}
