/*
 * Shows the one-key login screen. initView binds a FastLoginPresenter to this fragment, brands the
 * logo and button label from the configured login channels, and wires up the close button,
 * agreement checkbox and policy links. The checkbox and the activity-scoped AccountViewModel stay
 * in step both ways: the view model's agreementChecked value drives the checkbox, and the checkbox
 * listener writes its state back. The presenter reports back through onNeedBindPhone, which swaps
 * in BindPhoneFragment, or onCancel, which asks the LoginTemplateActivity host to close fast
 * login.
 */
package com.ralbenex.accountservices.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import fragment.BaseLayoutFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.viewCtl.login.FastLoginControllerView
import com.ralbenex.accountservices.logic.viewCtl.login.FastLoginPresenter
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import com.blankj.utilcode.util.AppUtils
import listener.AgreementViewListener
import viewmodel.AccountViewModel

internal class FastLoginFragment : BaseLayoutFragment(), FastLoginControllerView {

    private val viewModel: AccountViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.bgas_fragment_fast

    /**
     * Both view getters use requireView, so they throw if called before the view exists or after
     * it is destroyed.
     */
    override fun getSkipView(): View =
        requireView().findViewById(R.id.bgas_tv_other_login)
    override fun getLoginButton(): View =
        requireView().findViewById(R.id.bags_ll_one_key_login)

    override fun onInflateViews(inflater: LayoutInflater, container: ViewGroup?) {
    }

    override fun initView() {
        (activity as? BaseActivity)?.let { act ->
            FastLoginPresenter(act, viewModel).bindView(this)
        }

        view?.let { rv ->
            // Channel 0 is Huawei, channel 1 is Xiaomi
            val channelHw = AccountConfig.getInstance().loginChannels.contains(0)
            val channelXm = AccountConfig.getInstance().loginChannels.contains(1)

            // True when channel 0 is not among the configured channels.
            viewModel.setNonHuaweiChannel(!channelHw)

            if (channelHw) {
                rv.findViewById<ImageView>(R.id.bgas_iv_platform_logo).setImageResource(R.mipmap.bgas_hw_logo)
                rv.findViewById<TextView>(R.id.bgas_tv_fast_login).apply {
                    text = "华为" + text
                }
            }
            // The two checks are independent. With channels 0 and 1 both set, this branch replaces
            // the logo, and the label ends up with both prefixes, channel 1's name first.
            if (channelXm) {
                rv.findViewById<ImageView>(R.id.bgas_iv_platform_logo).setImageResource(R.mipmap.bgas_ic_template_1_xm)
                rv.findViewById<TextView>(R.id.bgas_tv_fast_login).apply {
                    text = "小米" + text
                }
            }

            rv.findViewById<ImageView>(R.id.bgas_iv_logo)?.apply {
                AppUtils.getAppIcon()?.let {
                    setImageDrawable(it)
                }
            }

            rv.findViewById<View>(R.id.bgas_iv_off)?.setOnClickListener {
                onBackClick()
            }

            // Observing with viewLifecycleOwner removes this observer when the view is destroyed,
            // so it never touches a stale view.
            viewModel.agreementChecked().observe(viewLifecycleOwner) {
                rv.findViewById<AgreementView>(R.id.bgas_tv_agreement).setAgreed(it)
            }
        }

        setupAgreement()
    }

    override fun onNeedBindPhone() {
        // Created without arguments, so the bind screen runs with isBindAndLogin set to true.
        replaceFragment(parentFragmentManager, R.id.bgas_fl_container, BindPhoneFragment())
    }

    /**
     * The cast requires the host to be a LoginTemplateActivity, and any other host throws
     * ClassCastException.
     */
    override fun onCancel() {
        (activity as LoginTemplateActivity).closeFastLogin()
    }

    /**
     * Going through the dispatcher lets registered back callbacks handle the press before the
     * activity's default behaviour.
     */
    private fun onBackClick() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun setupAgreement() {
        view?.let { rv ->
            rv.findViewById<AgreementView>(R.id.bgas_tv_agreement).setAgreementViewListener(object : AgreementViewListener {
                override fun onAgreeChanged(status: Boolean) {
                    viewModel.agreementChecked().value = status
                }

                override fun getDisagreeIcon(): Int {
                    return R.mipmap.bgas_btn_selection_off
                }

                override fun getAgreeIcon(): Int {
                    return R.mipmap.bgas_btn_selection_on
                }

                override fun onPrivacyPolicyClick() {
                    AccountConfig.getInstance().privacyPolicyUrl.let {
                        // Opens the configured URL in whichever app handles ACTION_VIEW for it,
                        // and the user-agreement link below does the same.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(it)
                        startActivity(intent)
                    }
                }

                override fun onUserAgreementClick() {
                    AccountConfig.getInstance().userAgreementUrl.let {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(it)
                        startActivity(intent)
                    }
                }
            })
        }
    }

}
