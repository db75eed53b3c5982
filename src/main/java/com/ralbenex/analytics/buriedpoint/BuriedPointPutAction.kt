/*
 * Puts the messages under the point's own event ID; both fields must be set first.
 */
package com.ralbenex.analytics.buriedpoint

class BuriedPointPutAction : () -> Unit {
    lateinit var point: BuriedPoint
    lateinit var messages: Array<out String>

    override fun invoke() {
        point.put(point.eventId, *messages)
    }
}
