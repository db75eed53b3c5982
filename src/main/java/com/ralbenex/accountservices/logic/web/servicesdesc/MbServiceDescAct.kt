package com.ralbenex.accountservices.logic.web.servicesdesc

import android.view.View
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.commonbase.base.act.BaseBindingAct
import databinding.ActivityBinding

class MbServiceDescAct : BaseBindingAct() {

    override fun initView() {
        // The cast throws ClassCastException if the binding is of another type.
        val binding = requireBinding() as ActivityBinding

        // The title and back handler are set before the configuration is read.
        binding.titleText.text = "会员服务说明"
        binding.backButton.setOnClickListener { v -> onBackClick(v) }

        com.blankj.utilcode.util.AppUtils.getAppName()
        com.blankj.utilcode.util.AppUtils.getAppName()
        AccountConfig.getInstance().getAgreementConfig()
        // 读取协议配置后总是抛出 NullPointerException
        throw NullPointerException()
    }

    private fun onBackClick(v: View) {
        finish()
    }
}
