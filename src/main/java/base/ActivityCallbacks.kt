package base

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.norletor.voiceChanger.activity.LaunchActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog

/**
 * Base of the app's activities: log, the fragments shown over a container, the loading dialog
 * (callable from any thread) and the way back to the launch screen.
 */
open class ActivityCallbacks : AppCompatActivity() {

    private val loadDialog by lazy { LoadDialog(this) }

    fun log(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    fun <T : Fragment> findFragment(cls: Class<T>): T? =
        supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    /**
     * Puts [fragment] into the container on the back stack, so Back returns to what was there.
     */
    fun replaceFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    @JvmOverloads
    fun showLoading(message: String? = null) {
        runOnUiThread { if (!isFinishing && !isDestroyed) loadDialog.show(message, 0) }
    }

    fun hideLoading() {
        runOnUiThread { loadDialog.hide() }
    }

    /**
     * Starts the launch screen in a new task and closes every screen of the old one.
     */
    fun returnToLaunch() {
        startActivity(Intent(this, LaunchActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
