package com.ralbenex.accountservices.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * 初始化
 */
interface IInit {
    /**
     * 检查更新
     */
    fun checkUpdateApp(activity: FragmentActivity, isShowDialog: Boolean, data: ((Any?) -> Unit)?): Boolean

    /**
     * 初始化
     * @param activity
     */
    fun init(activity: Activity?)

    /**
     * 初始化
     * @param context
     */
    fun init(context: Context?)

    /**
     * 需要同意隐私的初始化
     * @param application
     */
    fun needAgreePrivacyInit(application: Application)
}
