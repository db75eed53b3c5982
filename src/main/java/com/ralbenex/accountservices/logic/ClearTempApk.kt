/*
 * Hands temp.apk from the configured context's cache directory to AppUtils.installApp; the context
 * must be set, or the !! throws.
 */
package com.ralbenex.accountservices.logic

import com.ralbenex.accountservices.AccountConfig
import com.blankj.utilcode.util.AppUtils
import java.io.File

internal object ClearTempApk : () -> Unit {
    override fun invoke() {

        val path = AccountConfig.getInstance().context!!.cacheDir.path + "/" + "temp.apk"
        val file = File(path)
        AppUtils.installApp(file)

    }
}
