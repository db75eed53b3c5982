/*
 * Puts value followed by the messages under key, then clears the point's collected values and
 * buffer.
 */
package com.ralbenex.analytics.buriedpoint

class SourceBuriedPointAction : () -> Unit {
    lateinit var point: BuriedPoint
    lateinit var key: String
    lateinit var value: String
    lateinit var messages: Array<out String>

    override fun invoke() {
        point.put(key, value, *messages).clear()
    }
}
