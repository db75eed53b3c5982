/*
 * Gives account fragments a fixed start-up order. onCreateView builds the root through createView
 * and then calls onInflateViews; once the view exists, onViewCreated calls initView. Subclasses
 * may override createView, for example to inflate a binding; by default it inflates getLayoutId
 * without attaching. The class also offers helpers that add or replace screens in a container and
 * show short toasts.
 */
package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment base of the account screens: inflates getLayoutId, runs initView once the view exists, and
 * adds or replaces fragments in a container.
 */
abstract class BaseLayoutFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun onInflateViews(inflater: LayoutInflater, container: ViewGroup?) {}

    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = createView(inflater, container)
        onInflateViews(inflater, container)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun addFragment(manager: FragmentManager, containerId: Int, fragment: Fragment, addToBackStack: Boolean = true) {
        val transaction = manager.beginTransaction().add(containerId, fragment)
        // commit runs later, so the fragment is not yet attached when this method returns.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun replaceFragment(manager: FragmentManager, containerId: Int, fragment: Fragment) {
        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit()
    }

    fun showToast(@StringRes resId: Int) {
        // Does nothing once the fragment is detached and has no context.
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }
}
