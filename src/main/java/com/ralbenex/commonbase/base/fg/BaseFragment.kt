/*
 * createView inflates the layout of getLayoutId through data binding and keeps the result, which
 * viewBinding, dataBinding and inflateBinding all return. The open methods default to no toolbar,
 * no back button and no title.
 */
package com.ralbenex.commonbase.base.fg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import fragment.BaseLayoutFragment

/** A BaseLayoutFragment whose layout comes with a binding of type B. */
abstract class BaseFragment<B : ViewBinding> : BaseLayoutFragment() {

    /**
     * Null until createView runs; nothing in this class clears it again.
     */
    private var layoutBinding: B? = null

    val viewBinding: B? get() = layoutBinding

    val dataBinding: B? get() = layoutBinding

    fun inflateBinding(): B? = layoutBinding

    @Suppress("UNCHECKED_CAST")
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The cast to B is unchecked, so a B that does not match the layout's binding class fails
        // only later, where the binding is used as B.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), container, false) as B
        layoutBinding = binding
        return binding.root
    }

    open fun isToolbarEnabled(): Boolean = false

    open fun hasBackButton(): Boolean = false

    open fun getTitle(): String = ""

    open fun getTitleRes(): Int? = null
}
