package tracking

import com.norletor.voiceChanger.analytics.buriedpoint.BuriedPoint

/**
 * Gives a BuriedPoint for one event id with a map and builder of its own, so that addValues stores
 * its values; finish() hands it on.
 */
object BuriedPointFactory {
    fun create(eventId: String) = BuriedPoint(null, null, eventId, HashMap(), StringBuilder())
}
