package androidx.compose.runtime

import android.view.Choreographer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * First access to h blocks its caller until the main dispatcher returns.
 */
object m_2 : w_2 {
    // Choreographer of the main thread, fetched once on the main dispatcher.
    @JvmField
    val h: Choreographer = runBlocking(Dispatchers.Main.immediate) { Choreographer.getInstance() }
}
