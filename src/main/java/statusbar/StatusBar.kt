package statusbar

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/**
 * Chained settings of the status and navigation bars of one activity, applied by [init].
 */
class StatusBar private constructor(private val bar: ImmersionBar) {

    fun setStatusBarColor(color: Int) = apply { bar.statusBarColor(color) }

    fun setDarkFont(dark: Boolean) = apply { bar.statusBarDarkFont(dark) }

    fun setNavigationBarColor(color: Int) = apply { bar.navigationBarColor(color) }

    fun init() = bar.init()

    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBar(ImmersionBar.with(activity))
    }
}
