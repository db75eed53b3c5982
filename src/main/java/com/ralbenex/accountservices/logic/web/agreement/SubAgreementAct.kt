/*
 * Shows the agreement config's refund URL in the shared web layout under a fixed title, and the
 * back button finishes the activity. initView casts the base binding to ActivityBinding, so it
 * depends on that layout.
 */
package com.ralbenex.accountservices.logic.web.agreement

import android.view.View
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseViewBindingActivity
import databinding.ActivityBinding

class SubAgreementAct: BaseViewBindingActivity() {

    override fun getLayoutId(): Int = R.layout.bgas_activity_web


    override fun initView() {
        val binding = binding as ActivityBinding
        // 标题
        binding.titleText.text = "自动续费服务协议"
        // 返回按钮
        binding.backButton.setOnClickListener { v -> onBackClick(v) }

        binding.webView.loadUrl(AccountConfig.getInstance().agreementConfig.refundUrl)
    }


    private fun onBackClick(v: View) {
        finish()
    }
}
