package throttle

import android.os.SystemClock

/**
 * Drops a second tap that comes within [INTERVAL_MS] of the last accepted one (one window for all callers).
 */
class ClickThrottle {
    companion object {
        private const val INTERVAL_MS = 500L
        private var lastClick = 0L

        @JvmStatic
        fun isFastClick(): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (lastClick != 0L && now >= lastClick && now - lastClick < INTERVAL_MS) return true
            lastClick = now
            return false
        }
    }
}
