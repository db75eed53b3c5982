/*
 * Dialog base whose content view is a DataBinding layout, inflated lazily from getLayoutId and set
 * as the content when BaseDialog.onCreate calls initView.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 使用 DataBinding 布局的对话框基类
 */
abstract class BaseDBDialog<T : ViewDataBinding>(activity: Context) : BaseDialog(activity) {

    @Suppress("UNCHECKED_CAST")
    open val binding: T by lazy {
        DataBindingUtil.inflate<ViewDataBinding>( layoutInflater,getLayoutId(), null, false) as T
    }
    override fun initView() {
        setContentView(binding.root)
    }
}
