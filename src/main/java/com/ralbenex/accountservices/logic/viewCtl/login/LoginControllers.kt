/*
 * Wires the login page's forms to AccountViewModel: vendor sign-in icons, register, bind phone,
 * forgot password and change phone. Every tap handler first drops throttled clicks, checks its
 * inputs with a toast per failing field, shows loading, calls the view model and hides loading
 * with the server's message in the callback. Sending a code goes through sendCodeWithCountdown,
 * whose label text also blocks repeat sends. Controllers hold no state beyond the activity and
 * view model they are built with.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.account.dialog.AgreementDialog
import app.account.dialog.AgreementListener
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import throttle.ClickThrottle
import validate.PhoneValidator
import viewmodel.AccountViewModel

/**
 * Asks the server to send a code to [phone] and counts [label] down from 60 s, as LoginController does;
 * taps during the countdown are ignored.
 */
internal fun BaseActivity.sendCodeWithCountdown(viewModel: AccountViewModel, phone: String, label: TextView?) {
    // The label is the lock: while it shows a countdown such as "42s" the tap returns. With a null
    // label there is no guard and each tap sends again.
    if (label != null && label.text != getString(R.string.bgas_get_verification_code)) return
    if (!PhoneValidator.isValid(phone)) {
        showToastRes(R.string.bgas_require_correct_phone_number)
        return
    }
    // Loading stays up until the server answers; a toast with its message follows either way.
    showLoading(true, 0L)
    viewModel.sendVerificationCode(phone) { ok, msg ->
        hideLoadDialog()
        showToast(msg)
        // The loop runs in lifecycleScope, so closing the page stops it; 60 ticks of one second
        // show 60s down to 1s, then the label text returns.
        if (ok) lifecycleScope.launch {
            for (i in 60 downTo 1) {
                label?.text = "${i}s"
                delay(1000)
            }
            label?.text = getString(R.string.bgas_get_verification_code)
        }
    }
}

/** Third-party sign-in entries of the login page: the phone vendors' accounts the config offers. */
class ThirdLoginController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {
    /**
     * Rebuilds the icon list on each call, so calling attach again does not duplicate icons.
     */
    fun attach(config: LoginPageConfig) {
        val container = config.getContainer()
        container.removeAllViews()
        // Channel 0 is Huawei, 1 is Xiaomi; the other icons have no sign-in service in this build.
        val channels = AccountConfig.getInstance().loginChannels
        for ((channel, icon) in listOf(0 to config.getHuaweiIconRes(), 1 to config.getXiaomiIconRes())) {
            // An icon is added only when the config gives a resource and
            // AccountConfig.loginChannels lists its channel.
            if (icon == null || !channels.contains(channel)) continue
            container.addView(ImageView(activity).apply {
                setImageResource(icon)
                setOnClickListener {
                    if (ClickThrottle.isFastClick()) return@setOnClickListener
                    // Channel 0 sets false and channel 1 sets true, choosing which vendor
                    // fastLogin uses.
                    accountViewModel.setNonHuaweiChannel(channel != 0)
                    activity.showLoading(true, 0L)
                    accountViewModel.fastLogin { ok, msg, code ->
                        activity.hideLoadDialog()
                        activity.showToast(msg)
                        // A failure with code 2201, UserManager's bind-phone code, sends the user
                        // to bind a phone instead of only showing the message.
                        if (ok) activity.accountOperationFinish(accountViewModel)
                        else if (code == "2201") config.onNeedBindPhone()
                    }
                }
            })
        }
        // With no icon added the whole third-party list is hidden.
        if (container.childCount > 0) config.showThirdLoginList() else config.hideThirdLoginList()
    }
}

/** Register mode of the code form: get code, then register with phone and code. */
class RegisterController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {
    fun bind(view: LoginAgreementView) {
        view.getRegisterSendCodeView().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // The phone number is read from getPrivacyText in this form.
            activity.sendCodeWithCountdown(accountViewModel, view.getPrivacyText(), view.getRegisterSendCodeView())
        }
        view.getRegisterButton().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val phone = view.getPrivacyText()
            val code = view.getCode()
            if (!PhoneValidator.isValid(phone)) {
                activity.showToastRes(R.string.bgas_require_correct_phone_number)
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                activity.showToastRes(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }
            // The lambda is shared by the checked path and the agreement dialog's confirm.
            val register = {
                activity.showLoading(true, 0L)
                accountViewModel.register(phone, code) { ok, msg ->
                    activity.hideLoadDialog()
                    activity.showToast(msg)
                    if (ok) activity.accountOperationFinish(accountViewModel)
                }
            }
            // Unchecked agreement opens AgreementDialog; confirming ticks the box and registers,
            // cancelling does nothing.
            if (view.isChecked()) register() else AgreementDialog().apply {
                setListener(object : AgreementListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        view.setChecked(true)
                        register()
                    }
                })
            }.show(activity.supportFragmentManager, "agreement")
        }
    }
}

/** Bind a phone to the signed-in account (code in title, phone in privacyText). */
class BindPhoneController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {
    fun bind(view: LoginContainerView, isBindAndLogin: Boolean) {
        view.getSendCodeView().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // Null text from the view becomes an empty string, which fails phone validation.
            activity.sendCodeWithCountdown(accountViewModel, view.getPrivacyText().orEmpty(), view.getSendCodeView())
        }
        view.getSubmitButton().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val phone = view.getPrivacyText().orEmpty()
            if (!PhoneValidator.isValid(phone)) {
                activity.showToastRes(R.string.bgas_require_correct_phone_number)
                return@setOnClickListener
            }
            // getTitle holds the verification code in this form.
            if (view.getTitle().isNullOrEmpty()) {
                activity.showToastRes(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }
            activity.showLoading(true, 0L)
            accountViewModel.bindPhone(phone, view.getTitle()) { ok, msg ->
                activity.hideLoadDialog()
                activity.showToast(msg)
                if (!ok) return@bindPhone
                // Only a bind-and-login flow on a view that requires login finishes the account
                // operation; otherwise the page just closes.
                if (isBindAndLogin && view.isLoginRequired()) activity.accountOperationFinish(accountViewModel) else activity.finish()
            }
        }
    }
}

/** Forgot password: code to the phone, then a new password. */
class PhoneVerifyController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {
    fun attach(view: LoginPhoneView) {
        view.getSendCodeView().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            activity.sendCodeWithCountdown(accountViewModel, view.getPhoneNumber(), view.getSendCodeView())
        }
        view.getSubmitButton().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // Title holds the code and privacyText the new password; the phone is checked only
            // when the code is sent.
            if (view.getTitle().isEmpty()) {
                activity.showToastRes(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }
            if (view.getPrivacyText().isEmpty()) {
                activity.showToastRes(R.string.bgas_input_password)
                return@setOnClickListener
            }
            activity.showLoading(true, 0L)
            accountViewModel.resetPassword(view.getPhoneNumber(), view.getTitle(), view.getPrivacyText()) { ok, msg ->
                activity.hideLoadDialog()
                activity.showToast(msg)
                // On success the page goes back instead of finishing, returning to the previous
                // screen.
                if (ok) activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}

/** Change the bound phone: code to the new phone, then submit. */
class UpdatePhoneController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {
    fun bind(view: OneKeyLoginView) {
        view.getSendCodeView().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // privacyText holds the new phone and getTitle the code in this form.
            activity.sendCodeWithCountdown(accountViewModel, view.getPrivacyText(), view.getSendCodeView())
        }
        view.getSubmitButton().setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            if (!PhoneValidator.isValid(view.getPrivacyText())) {
                activity.showToastRes(R.string.bgas_require_correct_phone_number)
                return@setOnClickListener
            }
            if (view.getTitle().isEmpty()) {
                activity.showToastRes(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }
            activity.showLoading(true, 0L)
            accountViewModel.changePhone(view.getPrivacyText(), view.getTitle()) { ok, msg ->
                activity.hideLoadDialog()
                activity.showToast(msg)
                if (ok) activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
