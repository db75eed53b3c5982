/*
 * Binds a UserInfoView to the account state. It wires clicks to the login page, the settings
 * screen or the member activity, fills the three entry texts through runtime string lookup, and
 * writes the name and uid lines. bindView must run first because it sets the lateinit view that
 * both update methods use. It renders once at once, then, while the activity is resumed, registers
 * view-model observers whose callbacks re-run those updates. When hideEntries is true, the name,
 * uid, icon and login button are gone and updateLoginState does nothing.
 */
package com.ralbenex.accountservices.logic.viewCtl.usercenter

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.LoginGuardKt
import com.ralbenex.accountservices.logic.startMemActivityWhenLoggedIn
import com.ralbenex.accountservices.logic.SettingLaunchKt
import store.AccountInfoStore
import throttle.ClickThrottle
import viewmodel.AccountViewModel
import kotlinx.coroutines.launch

class UserInfoViewController(
    val activity: ComponentActivity,
    private val accountViewModel: AccountViewModel
) {

    /**
     * Set only in bindView, so calling updateInfoViews or updateLoginState before bindView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfoView: UserInfoView

    /**
     * The lifecycleScope is read on first use, not when the controller is built.
     */
    private val scopeLazy = lazy { activity.lifecycleScope }

    private val scope: LifecycleCoroutineScope get() = scopeLazy.value

    // 为真时隐藏用户名、UID、图标和登录按钮
    private val hideEntries: Boolean =
        AccountConfig.getInstance().eventConfig.isProduceEnv()

    private fun onUserInfoChanged() {
        updateInfoViews()
    }

    private fun onLoginStateChanged() {
        updateLoginState()
    }

    private fun onHeaderClick(v: View) { openPersonalCenter() }

    private fun onInfoClick(v: View) { openPersonalCenter() }

    /**
     * With no token (null or empty) this opens the login page, otherwise settings. In debug mode a
     * launch exception propagates; otherwise it is printed and swallowed.
     */
    private fun onLoginButtonClick(v: View) {
        if (ClickThrottle.isFastClick()) return
        if (AccountInfoStore.getToken().isNullOrEmpty()) {

            if(AccountConfig.getInstance().isDebugEnabled){
                LoginGuardKt.openLoginPage(activity)
            } else {
                try {
                    LoginGuardKt.openLoginPage(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else {


            if (AccountConfig.getInstance().isDebugEnabled){
                SettingLaunchKt.startSettingActivity(activity)
            } else {
                try {
                    SettingLaunchKt.startSettingActivity(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Uses the same throttle and the same debug/non-debug exception handling as the login button;
     * the header and info clicks both end here.
     */
    private fun openPersonalCenter() {
        if (ClickThrottle.isFastClick()) return

        if (AccountConfig.getInstance().isDebugEnabled) {
            activity.startMemActivityWhenLoggedIn("个人中心")
        } else {
            try {
                activity.startMemActivityWhenLoggedIn("个人中心")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    // 运行时查找 account_services_mine_<key> 字符串资源，找不到时使用 fallback
    private fun resolveLocalizedText(key: String?, fallback: String?): String {
        // A null or empty key skips the lookup. Key "vip" looks up account_services_mine_vip;
        // getIdentifier returns 0 when no such string exists, so the fallback is used, and a null
        // fallback gives "".
        if (!key.isNullOrEmpty()) {
            try {
                val resId: Int  = activity.getResources().getIdentifier(
                    "account_services_mine_$key",
                    "string", activity.getPackageName()
                )
                if (resId != 0) {
                    return activity.getString(resId)
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        return fallback ?: ""
    }


    fun bindView(userInfoView: UserInfoView) {
        this.userInfoView = userInfoView

        // Header and info clicks are wired only when the personal center is enabled; the login
        // button is wired either way.
        if (!userInfoView.isPersonalCenterDisabled()) {
            userInfoView.thirdEntryView().setOnClickListener { v -> onHeaderClick(v) }
            userInfoView.infoView()?.setOnClickListener { v -> onInfoClick(v) }
        }
        userInfoView.loginButton()?.setOnClickListener { v -> onLoginButtonClick(v) }

        // 隐藏用户名、UID、图标和登录按钮
        if (hideEntries) {
            userInfoView.userNameView().visibility = View.GONE
            userInfoView.uidView().visibility = View.GONE
            userInfoView.iconView()?.visibility = View.GONE
            userInfoView.loginButton()?.visibility = View.GONE
        }

        // Renders the current store values right away instead of waiting for the first observer
        // callback.
        updateLoginState()
        updateInfoViews()

        scope.launch {
            // The block starts each time the activity reaches RESUMED and is cancelled when it
            // drops below that state.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeViewModel()
            }
        }
    }


    private fun observeViewModel() {
        // The callbacks ignore their payload; each update re-reads AccountInfoStore directly.
        accountViewModel.observeLoginState { onLoginStateChanged() }
        accountViewModel.observeUserInfo { onUserInfoChanged() }
    }


    private fun updateInfoViews() {

        // Each entry takes its store key and its default, resolved through resolveLocalizedText.
        userInfoView.firstEntryView().setText(
            resolveLocalizedText(
                AccountInfoStore.memLevelKey(),
                AccountInfoStore.memLevelDefault()
            )
        )

        userInfoView.secondEntryView().setText(
            resolveLocalizedText(
                AccountInfoStore.memTipKey(),
                AccountInfoStore.memTipDefault()
            )
        )

        userInfoView.thirdEntryView().setText(
            resolveLocalizedText(
                AccountInfoStore.openMemKey(),
                AccountInfoStore.openMemDefault()
            )
        )


    }

    private fun updateLoginState() {
        // Returns early because these views were set to GONE in bindView.
        if (hideEntries) return
        if (AccountInfoStore.getToken().isNullOrEmpty()) {
            userInfoView.userNameView().text = activity.getString(R.string.bgas_no_login)
            userInfoView.uidView().text = activity.getString(R.string.bgas_please_login)
        } else {

            val userName = AccountInfoStore.getUserName()
            // A null or empty user name shows the not-logged-in string even when a token exists.
            if (!userName.isNullOrEmpty() && userName.isNotEmpty()) {
                userInfoView.userNameView().text = AccountInfoStore.getUserName()
            } else {
                userInfoView.userNameView().text = activity.getString(R.string.bgas_no_login)
            }

            val uid = AccountInfoStore.getUid()
            if (!uid.isNullOrEmpty()) {
                // For uid "123" this shows "uid: 123"; a null or empty uid clears the line.
                userInfoView.uidView().text = "uid: ${AccountInfoStore.getUid()}"
            } else {
                userInfoView.uidView().text = ""
            }
        }
    }
}
