package com.norletor.voiceChanger.analytics.buriedpoint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Deferred action that adds the messages to the point under its event id, with no prefix or
 * suffix.
 */
class BuriedPointAddAction(
  private val point: BuriedPoint,
  private val msgs: Array<out String>,
) : Lambda<Unit>(0), Function0<Unit> {

  override fun invoke() {
    point.add(point.getEventId(), null, null, *msgs)
  }
}
