/*
 * Shows a privacy prompt as soon as the activity is created, after binding the activity to
 * UserManager. Cancelling the prompt closes the screen. Agreeing shows loading, runs a quick login
 * and closes the screen with a result code chosen from the login response code. The layout id is
 * 0, so the dialog is the only content this class sets up.
 */
package com.ralbenex.accountservices.logic.quick

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.manager.UserManager
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.launch
import logging.Logger
import store.AccountInfoStore

class QuickLoginAct : BaseActivity() {

    override fun onFirstResume() {

    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserManager.getInstance().bindActivity(this)
        val privacyTipDialog = PrivacyTipDialog(this)
        privacyTipDialog.setCancelListener {
            privacyTipDialog.dismiss()
            finish()
        }
        privacyTipDialog.setAgreeListener {
            // Runs in the dialog's lifecycle scope, so the login coroutine is cancelled if the
            // dialog's lifecycle is destroyed.
            privacyTipDialog.lifecycleScope.launch {
                showLoading(true, 0L)
                // Everything below runs only for a non-null login result.
                UserManager.getInstance().quickLogin()?.let {
                    hideLoadDialog()
                    Logger.d("login result: ${it.code}")
                    // Any code other than "2201" closes the screen. Result 888 is set only when
                    // ifSuccess is true; otherwise no result is set.
                    if (it.code != "2201") {
                        if (it.ifSuccess) {
                            setResult(888)
                            privacyTipDialog.dismiss()
                            finish()
                        } else {
                            privacyTipDialog.dismiss()
                            finish()
                        }
                    } else {
                        // For code "2201", the configured login handler receives this activity
                        // only when stored account info exists. The screen then closes with result
                        // 889 in either case.
                        if (AccountInfoStore.getAccountInfo() != null) {
                            AccountConfig.getInstance().getLoginHandler()?.invoke(this@QuickLoginAct)
                        }
                        setResult(889)
                        privacyTipDialog.dismiss()
                        finish()
                    }
                }
            }


        }
        privacyTipDialog.show()
    }

    companion object


}
