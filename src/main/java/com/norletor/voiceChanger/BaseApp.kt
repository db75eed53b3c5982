/*
 * Sets up process-wide state when the application starts. MMKV is initialized first because the
 * privacy flag read at the end comes from it. The shared app reference, launch time and language
 * flag are set next. SDKs start here only if privacy was already accepted; otherwise
 * LaunchActivity starts them once the user agrees.
 */
package com.norletor.voiceChanger

import android.app.Application
import base.AppCallbacks
import com.norletor.voiceChanger.utils.MMKVUtils
import com.tencent.mmkv.MMKV
import java.util.Locale

class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        app = this
        AppCallbacks.attach(this)
        launchTime = System.currentTimeMillis().toString()
        // Only the language code is compared, so any Chinese locale matches, including traditional
        // ones that share the "zh" code; the flag is only ever set to true here.
        if (Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language) {
            isSimplifiedChinese = true
        }
        if (MMKVUtils.getPrivacy()) {
            AppCallbacks.initSdks(this)
        }
    }

    companion object {
        lateinit var app: BaseApp
            private set

        var isSimplifiedChinese: Boolean = false
        var launchTime = ""
    }

}
