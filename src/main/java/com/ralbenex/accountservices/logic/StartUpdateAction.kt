/*
 * Starts an app update from CheckAppInfoData and returns true only when the download is handled
 * in-app by UpdateDelegate with progress on UpdateDialog; otherwise the URL goes to an external
 * viewer.
 */
package com.ralbenex.accountservices.logic

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ralbenex.accountservices.moudle.CheckAppInfoData
import app.account.dialog.UpdateDialog

internal class StartUpdateAction : () -> Boolean {


    lateinit var delegate: UpdateDelegate

    lateinit var appInfo: CheckAppInfoData

    lateinit var activity: FragmentActivity

    lateinit var downloadDialog: UpdateDialog

    override fun invoke(): Boolean {
        var downloadsInApp = false
        // Only URLs containing aliyuncs download in-app; the delegate gets a notification manager
        // if it has none, and gets the activity, before the download is dispatched.
        if (appInfo.updateUrl?.contains("aliyuncs") == true) {
            downloadsInApp = true

            if (delegate.notificationManager == null) {
                delegate.loadNotificationManager()
            }
            delegate.bindActivity(activity)

            delegate.promptUser {
                downloadDialog.dismiss()
            }

            delegate.dispatchAction(appInfo.updateUrl!!, {
                downloadDialog.setProgress(it)
            }) {
                downloadDialog.dismiss()
            }


        } else {
            // A null URL returns false and starts nothing; any other URL opens through ACTION_VIEW
            // and also returns false.
            val url = appInfo.updateUrl
                ?: return downloadsInApp
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        }
        return downloadsInApp
    }
}
