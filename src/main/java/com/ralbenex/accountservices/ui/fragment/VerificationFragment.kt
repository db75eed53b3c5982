/*
 * Runs the verification-code login and register form. One LoginFieldHolder is bound into the
 * layout and read back through the LoginCheckableView and LoginAgreementView getters.
 * LoginController and RegisterController each receive this fragment in initView and act on the
 * buttons and send-code views it exposes. The mode links flip registerMode, swap which button pair
 * is visible and tell the hosting LoginTemplateActivity. The account and the agreement flag live
 * in the activity-scoped AccountViewModel, so they are shared with other fragments of the same
 * activity.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewCtl.login.LoginAgreementView
import com.ralbenex.accountservices.logic.viewCtl.login.LoginCheckableView
import com.ralbenex.accountservices.logic.viewCtl.login.LoginController
import com.ralbenex.accountservices.logic.viewCtl.login.RegisterController
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import form.LoginFieldHolder
import databinding.VerificationBinding
import com.ralbenex.commonbase.base.fg.BaseFragment
import viewmodel.AccountViewModel

class VerificationFragment : BaseFragment<VerificationBinding>(),
    View.OnClickListener,
    LoginCheckableView,
    LoginAgreementView {

    override fun getLayoutId() = R.layout.bgas_fragment_frist_verification

    /**
     * Set only in initView, so calling a view getter such as getLoginButton before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VerificationBinding

    private val viewModel: AccountViewModel by activityViewModels()


    /**
     * Bound into the layout as registerMode; false means login mode, which is the starting state.
     */
    private var registerMode = ObservableBoolean(false)

    /**
     * Held by the fragment rather than the view, so typed values outlive a view rebuild and are
     * bound again in initView.
     */
    private val formState = LoginFieldHolder()

    override fun getTitle() = formState.code.get() ?: ""

    override fun getCode() = formState.code.get().orEmpty()
    override fun isPasswordMode() = false

    override fun getPrivacyText() = formState.account.get().orEmpty()
    override fun getPassword() = formState.code.get().orEmpty()

    override fun getRegisterSendCodeView(): TextView = binding.bgasTvGetCodeRegister

    override fun getRegisterButton(): View = binding.bgasBtnRegister

    override fun getSendCodeView(): TextView = binding.bgasTvGetCode

    override fun getLoginButton(): View = binding.bgasBtnLogin


    override fun isToolbarEnabled(): Boolean = true

    override fun initView() {
        // Fails before any wiring if the base class has no binding, since every later step
        // dereferences it.
        binding = dataBinding ?: throw NullPointerException("binding is null")

        binding.formState = formState

        binding.registerMode = registerMode

        binding.bgasTvRegister.setOnClickListener(this)
        binding.bgasTvLoginMode.setOnClickListener(this)
        binding.bgasTvLoginPassword.setOnClickListener(this)

        (activity as? BaseActivity)?.let { baseAct ->
            // 登录动作处理
            val loginController = LoginController(baseAct, viewModel)
            // The controllers are created only when the host is a BaseActivity; with any other
            // host none are bound to this fragment.
            loginController.bind(this)
            // 注册动作处理
            val registerController = RegisterController(baseAct, viewModel)
            registerController.bind(this)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Register mode shows the register button and its send-code view and hides the login
            // pair; the host must be a LoginTemplateActivity, or the cast below throws
            // ClassCastException.
            R.id.bgas_tv_register -> {
                registerMode.set(true)
                binding.bgasBtnRegister.visibility = View.VISIBLE
                binding.bgasBtnLogin.visibility = View.GONE
                binding.bgasTvGetCodeRegister.visibility = View.VISIBLE
                binding.bgasTvGetCode.visibility = View.GONE

                (activity as LoginTemplateActivity).switchToRegisterMode()
            }

            // The exact inverse of the register branch, restoring the login pair and clearing
            // registerMode.
            R.id.bgas_tv_login_mode -> {
                registerMode.set(false)
                binding.bgasBtnRegister.visibility = View.GONE
                binding.bgasBtnLogin.visibility = View.VISIBLE
                binding.bgasTvGetCodeRegister.visibility = View.GONE
                binding.bgasTvGetCode.visibility = View.VISIBLE


                (activity as LoginTemplateActivity).switchToLoginMode()
            }

            // Replacing this fragment triggers its onStop, which writes the account into the view
            // model before the password page reads it.
            R.id.bgas_tv_login_password -> {
                replaceFragment(
                    parentFragmentManager,
                    R.id.bgas_fl_top_part_container,
                    PasswordLoginFragment()
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refills the form from the shared view model each time this fragment becomes visible
        // again, so an account typed on another login page shows here.
        formState.account.set(viewModel.getAccount())
    }

    /**
     * A LiveData value that was never set counts as unchecked.
     */
    override fun isChecked(): Boolean {
        return viewModel.agreementChecked().value ?: false
    }

    override fun setChecked(checked: Boolean) {
        viewModel.agreementChecked().value = checked
    }

    override fun onStop() {
        // Reports the stop to the activity before saving the account, and needs a
        // LoginTemplateActivity host for the same cast.
        super.onStop()
        (activity as LoginTemplateActivity).onChildFragmentStopped(true)
        // Publishes the form's account to the shared view model, so the next login page shows it.
        viewModel.setAccount(formState.account.get().orEmpty())


    }

}
