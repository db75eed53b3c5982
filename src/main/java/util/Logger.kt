package util

import android.util.Log

/**
 * The app's error log: writes a caught exception, with its stack trace, to logcat.
 */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun e(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
