/*
 * Shows a screen for entering a new phone account and a code, and binds it to an
 * UpdatePhoneController that reaches the get-code and bind views through the OneKeyLoginView
 * getters. As on the password screen, the account is synced with the activity-scoped
 * AccountViewModel in onStop and onResume. A back text view forwards taps to the activity's back
 * dispatcher.
 */
package com.ralbenex.accountservices.ui.fragment

import form.LoginFieldHolder
import databinding.UpdatePhoneBinding
import com.ralbenex.commonbase.base.fg.BaseFragment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewCtl.login.OneKeyLoginView
import com.ralbenex.accountservices.logic.viewCtl.login.UpdatePhoneController
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import viewmodel.AccountViewModel

class UpdatePhoneFragment : BaseFragment<UpdatePhoneBinding>(), OneKeyLoginView {

    lateinit var binding: UpdatePhoneBinding
    private val viewModel: AccountViewModel by activityViewModels()
    /**
     * Private here, so only this fragment and its layout binding touch the entered fields.
     */
    private val inputHolder = LoginFieldHolder()

    // Hands the entered account over to the shared view model
    override fun onStop() {
        super.onStop()
        viewModel.setAccount(inputHolder.account.get() ?: "")
    }

    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_update_phone
    }

    override fun getTitle(): String {
        // The title is the entered code, or an empty string until one is typed.
        return inputHolder.code.get() ?: ""
    }


    override fun initView() {
        // Fail fast: sendCodeView and submitButton read binding, and the controller binds right
        // after this.
        binding = inflateBinding() ?: throw IllegalArgumentException("binding is null")
        binding.inputHolder = inputHolder
        val activity = activity
        if (activity is BaseActivity) {
            // Created only under a BaseActivity host; otherwise the get-code and bind views get no
            // controller behaviour from this fragment.
            UpdatePhoneController(activity, viewModel).bind(
                this,
            )
        }
        binding.bgasTvBack.setOnClickListener {
            // The safe calls make the tap do nothing if the fragment is no longer attached.
            this.activity?.onBackPressedDispatcher?.onBackPressed()
        }

    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    /**
     * Unlike the password screen, this screen always returns a send-code view.
     */
    override fun getSendCodeView(): TextView = binding.bgasTvGetCode

    override fun getSubmitButton(): View = binding.bgasTvBind

    override fun getPrivacyText(): String {
        return inputHolder.account.get() ?: ""
    }

    // Restores the account kept in the shared view model
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a field edited but not yet stopped is overwritten by the stored
        // account.
        inputHolder.account.set(viewModel.getAccount())
    }

}
