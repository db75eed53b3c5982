package com.ralbenex.accountservices.ui

import androidx.activity.viewModels
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.fragment.FastLoginFragment
import com.ralbenex.accountservices.ui.fragment.LoginFragment
import com.ralbenex.commonbase.base.act.BaseViewBindingActivity
import viewmodel.AccountViewModel

/**
 * The login page: the fast (vendor account) login when the config offers a sign-in channel, else the
 * phone login (LoginFragment with the code, password and forgot-password forms in its top part). It
 * closes with 888 when signed in and 887 when done without a user.
 */
class LoginTemplateActivity : BaseViewBindingActivity() {

    private val viewModel: AccountViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.bgas_activity_login

    override fun initView() {
        viewModel.agreementChecked().value = AccountConfig.getInstance().isAgreementAccepted
        if (supportFragmentManager.findFragmentById(R.id.bgas_fl_container) == null) {
            val first = if (AccountConfig.getInstance().loginChannels.isEmpty()) LoginFragment() else FastLoginFragment()
            replaceFragment(R.id.bgas_fl_container, first, false)
        }
    }

    private fun loginFragment(): LoginFragment? =
        supportFragmentManager.fragments.filterIsInstance<LoginFragment>().firstOrNull { it.view != null }

    /** Leaves the fast login for the phone login. */
    fun closeFastLogin() {
        replaceFragment(R.id.bgas_fl_container, LoginFragment(), false)
    }

    /** Shows or hides the third-party sign-in list under the form. */
    fun setExpanded(expanded: Boolean) {
        loginFragment()?.let { if (expanded) it.showListIfNotEmpty() else it.hideContent() }
    }

    /** Close icon on the first form, back arrow on the forms opened from it. */
    fun updateState() {
        loginFragment()?.setCloseIcon(supportFragmentManager.backStackEntryCount == 0)
    }

    fun setCloseIconVisible(visible: Boolean) {
        loginFragment()?.setCloseIcon(visible)
    }

    fun resetContent() {
        loginFragment()?.hideThirdLoginList()
    }

    fun switchToRegisterMode() {
        loginFragment()?.hideContent()
    }

    fun switchToLoginMode() {
        loginFragment()?.showListIfNotEmpty()
    }

    /** A form of the top part stopped (replaced or left): the icon follows the back stack again. */
    fun onChildFragmentStopped(stopped: Boolean) {
        if (stopped) updateState()
    }
}
