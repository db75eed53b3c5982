/*
 * Starts the settings activity whose intent the shared SettingRouter builds; a null activity fails
 * the check before anything starts.
 */
package com.ralbenex.accountservices.logic;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public abstract class SettingLaunchKt {

    /**
     * 启动设置页
     */
    public static final void startSettingActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        activity.startActivity(SettingRouter.companion.getInstance().createSettingIntent(activity));
    }
}
