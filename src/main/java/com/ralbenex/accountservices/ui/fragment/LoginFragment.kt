/*
 * Hosts the main login screen. It adds a VerificationFragment to the top container, and lets
 * ThirdLoginController fill the third-party login list through the LoginPageConfig callbacks. It
 * also keeps the agreement check box in step with the activity-scoped AccountViewModel. The close
 * icon doubles as a back arrow: closeIconRes records which one is shown and decides whether a tap
 * finishes the activity or presses back. The list and its container are shown and hidden together,
 * and onNeedBindPhone swaps BindPhoneFragment into the main container.
 */
package com.ralbenex.accountservices.ui.fragment

import com.ralbenex.commonbase.base.fg.BaseFragment
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.viewCtl.login.LoginPageConfig
import com.ralbenex.accountservices.logic.viewCtl.login.ThirdLoginController
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.LoginBinding
import listener.AgreementViewListener
import viewmodel.AccountViewModel

class LoginFragment : BaseFragment<LoginBinding>(),LoginPageConfig {

    /**
     * Starts as the close icon and changes only through setCloseIcon. The click handler compares
     * against this field rather than reading the ImageView.
     */
    private var closeIconRes: Int = R.mipmap.bgas_template_1_close

    lateinit var binding: LoginBinding

    private val viewModel: AccountViewModel by activityViewModels()
    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_first_login
    }

    override fun initView() {

        // Must come first, because every later step in initView and the config callbacks use
        // binding.
        binding = inflateBinding()!!
        bindAgreementListener()

        // 初始化三方登录控制器
        (activity as? BaseActivity)?.let {
            // The controller uses this fragment as its LoginPageConfig. It is attached only when
            // the host is a BaseActivity.
            ThirdLoginController(it, viewModel).attach(this)
        }

        val manager = parentFragmentManager
        // The VerificationFragment fills the top container, separate from the main container that
        // onNeedBindPhone replaces.
        addFragment(manager, R.id.bgas_fl_top_part_container, VerificationFragment(), false)


        binding.closeIconView.setOnClickListener{
            // With the close icon shown, a tap finishes the whole activity. For example, after
            // setCloseIcon(false) the icon is the back arrow, so a tap performs a back press
            // instead.
            if (closeIconRes == R.mipmap.bgas_template_1_close) {
                activity?.finish()
            } else {
                activity?.onBackPressedDispatcher?.onBackPressed()
                val fragments = parentFragmentManager.fragments
                // Scans from the last fragment down. Finding any VerificationFragment in the
                // parent manager re-shows the third-party list; if none is found, the list keeps
                // its current state.
                var i = fragments.size - 1
                while (i>=0)  {
                    if (fragments[i] is VerificationFragment) {
                        showListIfNotEmpty()
                        break
                    }
                    i--
                }
            }
        }

        //同步ViewModel中的选中状态到UI
        viewModel.agreementChecked().observe(this){
            binding.agreementView.setAgreed(it)
        }
    }
    override fun getContainer(): ViewGroup {
        return binding.bgasListView
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    fun setCloseIcon(isClose: Boolean) {
        this.closeIconRes = if (isClose) R.mipmap.bgas_template_1_close else R.mipmap.bgas_arrow_back
        binding.closeIconView.setImageResource(closeIconRes)
    }

    fun hideContent() {
        binding.listContainer.visibility = View.GONE
        binding.bgasListView.visibility = View.GONE
    }

    fun showListIfNotEmpty() {
        // This method leaves an empty list hidden, so a back press does not reveal an empty
        // container.
        if (binding.bgasListView.childCount > 0) {
            binding.listContainer.visibility = View.VISIBLE
            binding.bgasListView.visibility = View.VISIBLE
        }
    }

    override fun onNeedBindPhone() {
        val manager = parentFragmentManager
        replaceFragment(manager, R.id.bgas_fl_container, BindPhoneFragment())
    }

    override fun showThirdLoginList() {
        binding.bgasListView.visibility = View.VISIBLE
        binding.listContainer.visibility = View.VISIBLE
    }

    override fun hideThirdLoginList() {
        binding.bgasListView.visibility = View.GONE
        binding.listContainer.visibility = View.GONE
    }

    override fun getHuaweiIconRes(): Int? {
        return R.mipmap.bgas_ic_template_1_hw
    }

    override fun getQqIconRes(): Int? {
        return R.mipmap.bgas_ic_template_1_qq
    }

    override fun getWechatIconRes(): Int? {
        return R.mipmap.bgas_ic_template_1_wx
    }
    override fun getXiaomiIconRes(): Int? {
        return R.mipmap.bgas_ic_template_1_xm
    }

    /**
     * 绑定协议组件的监听器
     */
    private fun bindAgreementListener() {
        // Looks the agreement view up from the fragment root; if view is still null at this point,
        // no listener is registered.
        view?.let { root ->
            root.findViewById<AgreementView>(R.id.bgas_tv_agreement).setAgreementViewListener(object : AgreementViewListener {
                override fun getAgreeIcon(): Int = R.mipmap.bgas_btn_selection_on
                override fun getDisagreeIcon(): Int = R.mipmap.bgas_btn_selection_off
                override fun onAgreeChanged(checked: Boolean) {
                    // Writing the LiveData value also triggers the observer in initView, which
                    // sets the agreed state on the view again.
                    viewModel.agreementChecked().value = checked
                }
                override fun onPrivacyPolicyClick() {
                    // Both links read their URL from AccountConfig at click time and open it
                    // through ACTION_VIEW in whatever app handles it.
                    val url = AccountConfig.getInstance().privacyPolicyUrl
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                override fun onUserAgreementClick() {
                    val url = AccountConfig.getInstance().userAgreementUrl
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
            })
        }
    }

}
