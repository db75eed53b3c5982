/*
 * Wires a LoginCheckableView's buttons to account login. The submit click validates the phone and
 * builds a deferred login lambda for either password or verification-code mode. That lambda runs
 * at once when the agreement box is checked, or after the user confirms an AgreementDialog.
 * Successful logins end through accountOperationFinish. The send-code click requests a code and
 * runs a 60-second countdown on the same view's text, and that text also gates further sends.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import throttle.ClickThrottle
import validate.PhoneValidator
import app.account.dialog.AgreementDialog
import app.account.dialog.AgreementListener
import viewmodel.AccountViewModel

class LoginController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {

    /**
     * Set in bind and read later by both click handlers, which only exist after bind has run.
     */
    private lateinit var loginView: LoginCheckableView

    fun bind(loginControllerView: LoginCheckableView) {
        this.loginView = loginControllerView
        // Acts as the submit button. The phone comes from privacyText, the code from title, and
        // the password from getPassword.
        loginControllerView.loginButton.setOnClickListener {
            // Taps that ClickThrottle reports as too fast are ignored.
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val phone = loginView.privacyText
            val code = loginView.title
            val password = loginView.password
            if (!PhoneValidator.isValid(phone)) {
                activity.showToastRes(R.string.bgas_require_correct_phone_number)
                return@setOnClickListener
            }

            // Picks the action by mode but does not run it yet. Each branch returns early with a
            // toast when its own field is empty, so the lambda only exists when that input is
            // present.
            val login = when {
                // 密码模式
                loginView.isPasswordMode -> if (password.isEmpty()) {
                    activity.showToastRes(R.string.bgas_input_password)
                    return@setOnClickListener
                } else {
                    {
                        activity.showLoading(true, 0L)
                        accountViewModel.loginByPassword(phone, password) { success, msg ->
                            activity.hideLoadDialog()
                            // Only a success toasts msg and finishes the activity through
                            // accountOperationFinish.
                            if (success) {
                                activity.showToast(msg)
                                activity.accountOperationFinish(accountViewModel)
                            }
                        }
                    }
                }
                // 验证码模式
                else -> if (code.isEmpty()) {
                    activity.showToastRes(R.string.bgas_input_verification_code)
                    return@setOnClickListener
                } else {
                    {
                        activity.showLoading(true, 0L)
                        accountViewModel.loginByVerificationCode(
                            phone, code
                        ) { success, msg ->
                            activity.hideLoadDialog()
                            if (success) {
                                activity.showToast(msg)
                                activity.accountOperationFinish(accountViewModel)
                            }
                        }
                    }
                }
            }

            if (password.isEmpty() && code.isEmpty()) {
                activity.showToastRes(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }
            // With the agreement checked the login runs now; otherwise it waits until the dialog
            // is confirmed.
            if (loginView.isChecked){
                login.invoke()
            }else{
                val dialog = AgreementDialog()
                dialog.setListener(object: AgreementListener {
                    override fun onCancel() {
                        // 不做操作
                    }

                    override fun onConfirm() {
                        // Confirming also ticks the box, so later taps skip the dialog.
                        loginView.isChecked = true
                        login.invoke()
                    }
                })
                dialog.show(activity.supportFragmentManager, "agreement")
            }
        }

        // sendCodeView may be null, and then no send-code handler is set.
        loginControllerView.sendCodeView?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val tv = it as TextView
            // The label doubles as state: only the default text allows sending, so taps during the
            // countdown (text such as "42s") do nothing.
            if (tv.text == activity.getString(R.string.bgas_get_verification_code)){
                val phone = loginView.privacyText
                if (!PhoneValidator.isValid(phone)) {
                    activity.showToastRes(R.string.bgas_require_correct_phone_number)
                    return@setOnClickListener
                }
                activity.showLoading(true, 0L)
                accountViewModel.sendVerificationCode(phone) { success, msg ->
                    activity.hideLoadDialog()
                    if (success) {
                        activity.showToast(msg)
                        // The countdown runs in lifecycleScope, so it stops when the activity is
                        // destroyed. It shows 60s down to 1s in one-second steps, then restores
                        // the default label.
                        activity.lifecycleScope.launch {
                            val countDown = 60
                            for (i in countDown downTo 1) {
                                loginView.sendCodeView?.text = "${i}s"
                                delay(1000)
                            }
                            loginView.sendCodeView?.text = activity.getString(R.string.bgas_get_verification_code)
                        }
                    }
                }
            }
        }

    }

}
