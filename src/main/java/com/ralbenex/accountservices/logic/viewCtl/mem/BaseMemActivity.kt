/*
 * Base activity for member pages: it lazily builds one MemViewController from the adapter a
 * subclass supplies plus activity-scoped account and member view models. initView calls
 * setupViews, which registers the activity as the controller's data callback before initializing
 * the controller with it.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import androidx.activity.viewModels
import com.ralbenex.commonbase.base.act.BaseViewBindingActivity
import viewmodel.AccountViewModel
import viewmodel.MemViewModel

/**
 * 会员页面的基类activity
 */
abstract class BaseMemActivity : BaseViewBindingActivity(), RecyclerHost, MemDataCallback {

    protected val memModel: MemViewModel by viewModels()
    private val accountModel: AccountViewModel by viewModels()

    /**
     * Built on first access, so createViewController runs only then.
     */
    private val memController: MemViewController by lazy {
        val cont = createViewController()
        MemViewController(this, cont, accountModel, memModel)
    }

    abstract fun createViewController(): ProductItemAdapter

    override fun setupViews() {
        getMemViewController().apply {
            // This activity serves as both the product-info requester and the view of the page.
            setDataCallback(this@BaseMemActivity)
            init(this@BaseMemActivity)
        }
    }

    override fun initView() {
        setupViews()
    }

    fun getMemViewController(): MemViewController {
        return memController
    }

}
