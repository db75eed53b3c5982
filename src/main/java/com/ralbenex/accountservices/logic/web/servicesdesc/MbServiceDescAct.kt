package com.ralbenex.accountservices.logic.web.servicesdesc

import android.view.View
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseViewBindingActivity
import databinding.ActivityBinding

/**
 * Loads the agreement config's service URL into the shared bgas_activity_web layout under a fixed
 * title, and the back button closes the activity. The cast in initView only works while
 * getLayoutId returns that layout, since ActivityBinding must match it.
 */
class MbServiceDescAct : BaseViewBindingActivity() {

    override fun getLayoutId(): Int = R.layout.bgas_activity_web


    override fun initView() {
        val binding = binding as ActivityBinding

        binding.titleText.text = "会员服务说明"
        binding.backButton.setOnClickListener { v -> onBackClick(v) }

        com.blankj.utilcode.util.AppUtils.getAppName()
        com.blankj.utilcode.util.AppUtils.getAppName()
        binding.webView.loadUrl(AccountConfig.getInstance().agreementConfig.serviceUrl)
    }

    private fun onBackClick(v: View) {
        finish()
    }
}
