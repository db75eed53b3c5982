/*
 * Logs under the single tag AccountServices; i joins its parts with spaces, so i("a", "b") logs "a
 * b".
 */
package logging

import android.util.Log

object Logger {
    private const val TAG = "AccountServices"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun i(vararg msg: String) {
        Log.i(TAG, msg.joinToString(" "))
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
