package base

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ToastUtils

/**
 * Base of the app's fragments: the host activity as `_mActivity`, back handling through [onBackPressed],
 * opening and closing pages in the host's container, a rapid-click guard, toasts and logs.
 * A page that gives [layoutId] is inflated from it, then [onInflateViews] and [initView] run.
 */
open class BaseFragment : Fragment() {

    /** The host activity, set when the fragment is attached. */
    lateinit var _mActivity: FragmentActivity

    /** Layout of a page that lets this base inflate it; 0 when the page inflates its own view. */
    open val layoutId: Int get() = 0

    /** Time of the last allowed click; -1 before the first. */
    private var lastClickTime = -1L

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isVisible && onBackPressed()) return
            // Not handled here: let the next handler (an earlier page, the back stack, the activity) run.
            isEnabled = false
            _mActivity.onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
        _mActivity.onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutId == 0) return super.onCreateView(inflater, container, savedInstanceState)
        onInflateViews(inflater, container)
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (layoutId != 0) initView()
    }

    open fun onInflateViews(inflater: LayoutInflater, container: ViewGroup?) {}

    open fun initView() {}

    /** Back pressed while this page shows: true when handled here. */
    open fun onBackPressed(): Boolean = false

    /** True when the previous click was less than [interval] ms ago (the click is then ignored). */
    fun isFastClick(interval: Int = 500): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime >= 0 && now - lastClickTime < interval) return true
        lastClickTime = now
        return false
    }

    fun isClickAllowed(interval: Int = 500): Boolean = !isFastClick(interval)

    /** Opens [fragment] over this page, in the same container, with a back-stack entry. */
    fun startFragment(fragment: Fragment) {
        val containerId = (view?.parent as? View)?.id ?: View.NO_ID
        parentFragmentManager.beginTransaction()
            .add(containerId, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    /** Closes this page: pops its back-stack entry, or removes it when it has none. */
    open fun closeFragment() {
        val fm = parentFragmentManager
        if (fm.isStateSaved) return
        if (fm.backStackEntryCount > 0) fm.popBackStack()
        else fm.beginTransaction().remove(this).commit()
    }

    fun replaceFragment(fm: FragmentManager, containerId: Int, fragment: Fragment) {
        fm.beginTransaction().replace(containerId, fragment).commit()
    }

    fun hideSoftInput() {
        val imm = _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val focus = _mActivity.currentFocus ?: view ?: return
        imm?.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    fun logD(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }
}
