package com.ralbenex.accountservices.logic

import com.ralbenex.accountservices.AccountConfig
import com.blankj.utilcode.util.d_2
import java.io.File

internal object ClearTempApk : () -> Unit {
    override fun invoke() {

        // The !! throws if AccountConfig has no context set yet.
        val path = AccountConfig.getInstance().context!!.cacheDir.path + "/" + "temp.apk"
        val file = File(path)
        d_2.i(file)

    }
}
