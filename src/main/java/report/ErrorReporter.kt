package report

import android.util.Log

/**
 * Reports an error caught while recording analytics: the error is logged and never rethrown.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
