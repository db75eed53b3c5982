package com.ralbenex.commonbase.base.act

import androidx.databinding.DataBindingUtil
import androidx.viewbinding.ViewBinding

/**
 * An activity whose layout comes with a binding: the layout of getLayoutId is set through the
 * data-binding mappers, then initView runs.
 */
abstract class BaseViewBindingActivity : BaseActivity() {

    lateinit var binding: ViewBinding

    abstract fun initView()

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        initView()
    }

    override fun onFirstResume() {}
}
