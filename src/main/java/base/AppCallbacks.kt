package base

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * Start-up steps of the application (BaseApp.onCreate, and LaunchActivity once the user agrees to the
 * privacy terms).
 */
object AppCallbacks {
    /**
     * Runs at every start, before any consent: blankj's utilities (toasts, logs, app info) read the
     * application given here.
     */
    @JvmStatic
    fun attach(app: Application) {
        Utils.init(app)
    }

    /**
     * Runs only once the privacy terms are agreed. No SDK of the app's own start is in the build yet;
     * the account module's settings come here with that module.
     */
    @JvmStatic
    fun initSdks(app: Application) {
    }
}
