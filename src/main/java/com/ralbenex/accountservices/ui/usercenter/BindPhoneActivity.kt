/*
 * Shows the phone-binding screen by putting a BindPhoneFragment into the login layout's container.
 * Before that, it sets the bind state on the activity-scoped AccountViewModel from the configured
 * login types.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.activity.viewModels
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.fragment.BindPhoneFragment
import com.ralbenex.commonbase.base.act.BaseViewBindingActivity
import viewmodel.AccountViewModel

class BindPhoneActivity : BaseViewBindingActivity() {

    private val viewModel: AccountViewModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.bgas_activity_login
    }

    /**
     * Always returns true, but it is not marked override, so it only matters where a caller calls
     * it on this class.
     */
    fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun initView() {
        // If the caller passes no flag, the fragment starts in bind-and-login mode.
        val isBindAndLogin = intent.getBooleanExtra(EXTRA_IS_BIND_AND_LOGIN, true)
        // Binding is required unless login type 0 is configured
        viewModel.setBindState(!AccountConfig.getInstance().loginTypes.contains(0))
        replaceFragment(
            R.id.bgas_fl_container,
            BindPhoneFragment.newInstance(isBindAndLogin),
            false
        )
    }

    companion object {
        private const val EXTRA_IS_BIND_AND_LOGIN = "isBindAndLogin"
    }

}
