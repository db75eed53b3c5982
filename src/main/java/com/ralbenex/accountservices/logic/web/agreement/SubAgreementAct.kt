package com.ralbenex.accountservices.logic.web.agreement

import android.view.View
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.commonbase.base.act.BaseBindingAct
import databinding.ActivityBinding

class SubAgreementAct: BaseBindingAct() {

    override fun initView() {
        // The cast throws ClassCastException if the binding is of another type.
        val binding = requireBinding() as ActivityBinding
        // 标题
        binding.titleText.text = "自动续费服务协议"
        // 返回按钮
        binding.backButton.setOnClickListener { v -> onBackClick(v) }

        AccountConfig.getInstance().getAgreementConfig()
        // 读取协议配置后总是抛出 NullPointerException
        throw NullPointerException()
    }


    /**
     * Only closes this screen.
     */
    private fun onBackClick(v: View) {
        finish()
    }
}
