package com.ralbenex.accountservices.logic

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account.dialog.UpdateDialog
import app.account.dialog.UpdateInfo
import com.blankj.utilcode.util.AppUtils
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.manager.UserManager
import kotlinx.coroutines.launch

/** The module's start: its context, the privacy consent and the update check against the account server. */
object AccountInit : IInit {

    /**
     * Asks the server for a version newer than this app's and hands the answer (or null) to [data]; with
     * [isShowDialog] a newer version opens UpdateDialog, whose "update now" runs StartUpdateAction.
     */
    override fun checkUpdateApp(activity: FragmentActivity, isShowDialog: Boolean, data: ((Any?) -> Unit)?): Boolean {
        activity.lifecycleScope.launch {
            val info = UserManager.getInstance().checkVersion(AppUtils.getAppVersionCode())
            data?.invoke(info)
            if (info == null || !isShowDialog) return@launch
            UpdateDialog().apply {
                updateInfo = UpdateInfo(info.versionName, info.versionCode, info.content, info.updateUrl, info.forceUpdate)
                forceUpdate = info.forceUpdate
                updateCheck = StartUpdateAction().also {
                    it.delegate = UpdateDelegate()
                    it.appInfo = info
                    it.activity = activity
                    it.downloadDialog = this
                }
            }.show(activity.supportFragmentManager, "update")
        }
        return true
    }

    override fun init(activity: Activity?) = init(activity as Context?)

    override fun init(context: Context?) {
        AccountConfig.getInstance().context = context?.applicationContext
    }

    override fun needAgreePrivacyInit(application: Application) {
        AccountConfig.getInstance().isPrivacyAccepted = true
    }
}
