package com.norletor.voiceChanger.analytics.buriedpoint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Deferred action that writes the messages twice: once under key, then under detailKey prefixed by
 * the point's source.
 */
class BuriedPointAddWithDetailAction(
  private val point: BuriedPoint,
  private val key: String,
  private val msgs: Array<out String>,
  private val detailKey: String,
) : Lambda<Unit>(0), Function0<Unit> {

  override fun invoke() {
    point.add(key, null, null, *msgs)
    // clear then empties the point's map and builder, including both entries just added.
    point.add(detailKey, point.getSource(), null, *msgs).clear()
  }
}
