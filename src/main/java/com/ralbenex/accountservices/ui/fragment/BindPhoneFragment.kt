/*
 * Hosts the phone-binding screen. The layout is bound to a LoginFieldHolder, and initView attaches
 * a BindPhoneController. Once privacy has been accepted, initView also starts AliLoginLauncher.
 * Both get the activity-scoped AccountViewModel and the isBindAndLogin flag, which newInstance
 * writes into the arguments and onCreateView reads back. The account value is copied between the
 * holder and the view model on each start and stop, so it survives while the screen is hidden.
 */
package com.ralbenex.accountservices.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralbenex.commonbase.base.fg.BaseFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.viewCtl.login.AliLoginLauncher
import com.ralbenex.accountservices.logic.viewCtl.login.BindPhoneController
import com.ralbenex.accountservices.logic.viewCtl.login.LoginContainerView
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.BgasFragmentBindPhoneBinding
import form.LoginFieldHolder
import viewmodel.AccountViewModel

internal class BindPhoneFragment : BaseFragment<BgasFragmentBindPhoneBinding>(), LoginContainerView {

    /**
     * Assigned in initView, so the submit-button and send-code getters throw if they are called
     * before that.
     */
    private lateinit var binding: BgasFragmentBindPhoneBinding

    /**
     * Scoped to the host activity, so any other fragment in that activity asking for
     * AccountViewModel gets this same instance.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    private val observables = LoginFieldHolder()

    override fun getLayoutId(): Int = R.layout.bgas_fragment_bind_phone
    override fun getSubmitButton(): View? = binding.bgasTvBind
    override fun getPrivacyText(): String? = observables.account.get() ?: ""
    override fun getSendCodeView(): TextView? = binding.bgasTvGetCode
    override fun isLoginRequired(): Boolean = true

    override fun getTitle(): String = observables.code.get() ?: ""

    private var isBindAndLogin: Boolean = true

    override fun initView() {
        // Fails fast if the base class has not inflated the binding; the submitButton and
        // sendCodeView getters need it.
        binding = viewBinding ?: throw NullPointerException("binding is null")
        binding.apply {
            this.holder = observables
        }

        val baseAct = (activity as? BaseActivity)

        // When the host is not a BaseActivity, this step is skipped and no controller is bound.
        baseAct?.let { act ->
            BindPhoneController(act, viewModel).bind(this, isBindAndLogin)
        }

        binding.bgasTvPrivacy.setOnClickListener {
            // Only consumes the click
        }

        binding.bgasIvBack.setOnClickListener {
            activity?.finish()
        }

        if (AccountConfig.getInstance().isPrivacyAccepted) {
            AliLoginLauncher().launch(requireActivity(), viewModel, R.mipmap.bgas_arrow_back, isBindAndLogin)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fragment built without arguments, such as BindPhoneFragment(), falls back to true.
        isBindAndLogin = arguments?.getBoolean(EXTRA_IS_BIND_AND_LOGIN) ?: true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Pushes the field's account into the view model, or an empty string when it is null, and
        // onStop copies the view model's value back.
        viewModel.setAccount(observables.account.get() ?: "")
    }

    override fun onStop() {
        super.onStop()
        observables.account.set(viewModel.getAccount())
    }

    companion object {
        private const val EXTRA_IS_BIND_AND_LOGIN = "isBindAndLogin"

        fun newInstance(isBindAndLogin: Boolean): BindPhoneFragment {
            return BindPhoneFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_BIND_AND_LOGIN, isBindAndLogin)
                }
            }
        }
    }

}
