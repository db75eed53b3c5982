/*
 * Shows a password login screen whose account and password fields are two-way bound through a
 * LoginFieldHolder. The fragment hands itself to a LoginController as the view that the controller
 * drives. The account passes between fragments of the same activity through the activity-scoped
 * AccountViewModel: it is written in onStop and read back in onResume. The agreement checkbox
 * state also lives in that view model. initView must run before any getter that reads the lateinit
 * binding, such as getLoginButton.
 */
package com.ralbenex.accountservices.ui.fragment

import form.LoginFieldHolder
import databinding.PasswordLoginBinding
import com.ralbenex.commonbase.base.fg.BaseFragment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewCtl.login.LoginCheckableView
import com.ralbenex.accountservices.logic.viewCtl.login.LoginController
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import viewmodel.AccountViewModel

class PasswordLoginFragment : BaseFragment<PasswordLoginBinding>() ,View.OnClickListener, LoginCheckableView {

    /**
     * Scoped to the host activity, so other fragments there that use activityViewModels get this
     * same instance and its stored account.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    lateinit var binding: PasswordLoginBinding

    /**
     * Assigned to the layout in initView, so text typed into the bound fields ends up here.
     */
    val inputHolder = LoginFieldHolder()

    // Hands the entered account over to the shared view model
    override fun onStop() {
        super.onStop()
        viewModel.setAccount(inputHolder.account.get() ?: "")
    }

    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_frist_password_login
    }

    override fun getTitle(): String {
        return ""
    }

    /**
     * An unset password reads as an empty string, so callers never receive null.
     */
    override fun getPassword(): String = inputHolder.password.get() ?: ""


    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun initView() {
        // Fail fast on a missing binding, because loginButton and the click listeners
        // dereference it and the controller binds right after.
        binding = inflateBinding() ?: throw NullPointerException("binding is null")
        binding.inputHolder = inputHolder
        bindClickListeners()
        val activity = activity
        if (activity is BaseActivity) {
            // A controller is created only when the host is a BaseActivity; under any other host,
            // this fragment attaches no controller to the login button.
            LoginController(activity, viewModel).bind(
                this
            )
        }

    }

    override fun setChecked(checked: Boolean) {
        // Kept in the view model rather than in a field, so fragments sharing the activity see the
        // same agreement state.
        viewModel.agreementChecked().value = checked
    }

    override fun isChecked(): Boolean = viewModel.agreementChecked().value ?: false

    /**
     * Password mode has no send-code view, so this getter returns null.
     */
    override fun getSendCodeView(): TextView? = null

    override fun getLoginButton(): View = binding.bgasTvLogin

    private fun bindClickListeners() {
        binding.bgasTvForgetPd.setOnClickListener(this)
        binding.bgasTvLoginVerificationCode.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Each tapped view matches at most one of these ids; the matching fragment is added to
        // bgas_fl_top_part_container through parentFragmentManager.
        if (v.id == R.id.bgas_tv_forget_pd) {
            addFragment(
                parentFragmentManager,
                R.id.bgas_fl_top_part_container,
                ForgetPDFragment()
            )
        }
        if (v.id == R.id.bgas_tv_login_verification_code) {
            addFragment(
                parentFragmentManager,
                R.id.bgas_fl_top_part_container,
                VerificationFragment()
            )
        }

    }

    /**
     * Returns the entered account, or an empty string if none is set.
     */
    override fun getPrivacyText(): String {
        return inputHolder.account.get() ?: ""
    }

    // Restores the account kept in the shared view model
    override fun onResume() {
        super.onResume()
        ((activity) as LoginTemplateActivity).setExpanded(false)
        ((activity) as LoginTemplateActivity).updateState()
        // Runs on every onResume, so an account set by another fragment replaces whatever the field
        // held.
        inputHolder.account.set(viewModel.getAccount())
    }

    override fun isPasswordMode(): Boolean = true


}
