package report

import android.util.Log

object ErrorReporter {
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("ErrorReporter", "reported", e)
    }
}
