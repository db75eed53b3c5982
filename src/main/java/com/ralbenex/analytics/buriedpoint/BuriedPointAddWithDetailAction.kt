/*
 * Once all four fields are set, stores the messages under key, then stores the page name plus the
 * messages under detailKey, and finally clears the point.
 */
package com.ralbenex.analytics.buriedpoint

class BuriedPointAddWithDetailAction : () -> Unit {
    lateinit var point: BuriedPoint
    lateinit var key: String
    lateinit var messages: Array<out String>
    lateinit var detailKey: String

    override fun invoke() {
        point.put(key, *messages)
        val pageName = point.pageName
        point.put(detailKey, pageName ?: "null", *messages).clear()
    }
}
