/*
 * Drives a two-step password-recovery screen. The phone number typed into the form is checked
 * locally, and only a valid number swaps the input group for the verification group. Form fields
 * live in a LoginFieldHolder bound to the layout. The account is carried across screens through
 * the activity-scoped AccountViewModel: it is written in onStop and read back in onResume.
 * PhoneVerifyController, attached in initView, reads the number, the send-code view and the submit
 * button through the LoginPhoneView methods here.
 */
package com.ralbenex.accountservices.ui.fragment

import form.LoginFieldHolder
import databinding.ForgetPdBinding
import com.ralbenex.commonbase.base.fg.BaseFragment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewCtl.login.LoginPhoneView
import com.ralbenex.accountservices.logic.viewCtl.login.PhoneVerifyController
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import validate.PhoneValidator
import viewmodel.AccountViewModel

class ForgetPDFragment : BaseFragment<ForgetPdBinding>(), View.OnClickListener, LoginPhoneView {
    lateinit var binding: ForgetPdBinding

    private val viewModel: AccountViewModel by activityViewModels()

    /**
     * Bound to the layout in initView through binding.args. Each of its get() calls may return
     * null, hence the empty-string fallbacks below.
     */
    private val argsHolder: LoginFieldHolder = LoginFieldHolder()

    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_first_forget_pd
    }

    override fun getTitle(): String {
        return argsHolder.code.get() ?: ""
    }


    override fun onStop() {
        super.onStop()
        // Saves the typed number into the shared view model so a later onResume, or another
        // screen, sees it; a null field is stored as an empty string.
        viewModel.setAccount(argsHolder.account.get() ?: "")
    }


    override fun initView() {
        // Every later step needs the binding, so a null result stops here with an exception
        // instead of failing on a later field access.
        binding = inflateBinding() ?: throw NullPointerException("binding is null")
        binding.args = argsHolder
        bindClickListener()
        (activity as? BaseActivity)?.let {
            // Attached only when the host is a BaseActivity; with any other host, no send-code or
            // submit handling is wired.
            PhoneVerifyController(it, viewModel).attach(this)
        }
    }

    override fun getSubmitButton(): View {
        return binding.bgasTvPdConfirm
    }


    private fun bindClickListener() {
        binding.nextButton.setOnClickListener(this)
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun getPhoneNumber(): String {
        return argsHolder.account.get() ?: ""
    }

    override fun getPrivacyText(): String {
        return argsHolder.password.get() ?: ""
    }

    override fun getSendCodeView(): TextView {
        return binding.bgasTvGetCode
    }

    override fun onResume() {
        super.onResume()
        val act = (activity as LoginTemplateActivity)
        act.setCloseIconVisible(false)
        act.resetContent()
        // Refills the account field from the view model each time the fragment resumes, so a value
        // saved elsewhere replaces what was typed here.
        argsHolder.account.set(viewModel.getAccount())
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.bgas_tv_pd_next) {
            val number = argsHolder.account.get()

            // Only a number accepted by PhoneValidator hides the input group and shows the
            // verification group; otherwise both stay as they are and a toast asks for a correct
            // number.
            if(PhoneValidator.isValid(number)){
                binding.inputGroup.visibility = View.GONE
                binding.verifyGroup.visibility = View.VISIBLE
            }else{
                showToast(R.string.bgas_require_correct_phone_number)
            }
        }
    }


}
