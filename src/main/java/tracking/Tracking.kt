/*
 * Makes a BuriedPoint for one event id and an optional lifecycle owner, with fresh collections.
 */
package tracking

import androidx.lifecycle.LifecycleOwner
import com.ralbenex.analytics.buriedpoint.BuriedPoint

fun createBuriedPoint(eventId: String, owner: LifecycleOwner?): BuriedPoint =
    BuriedPoint(owner, null, eventId, HashMap(), StringBuilder())
