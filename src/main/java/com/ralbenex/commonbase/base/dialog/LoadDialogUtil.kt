package com.ralbenex.commonbase.base.dialog

import android.app.Activity

/** Shows or dismisses a LoadDialog unless its activity is going away. */
object LoadDialogUtil {
    @JvmStatic
    fun show(activity: Activity, dialog: LoadDialog, dimEnabled: Boolean, showDelay: Long) {
        if (activity.isFinishing || activity.isDestroyed) return
        dialog.showLoading(dimEnabled, showDelay)
    }

    @JvmStatic
    fun dismiss(activity: Activity, dialog: LoadDialog) {
        if (dialog.isShowing) dialog.dismiss()
    }
}
