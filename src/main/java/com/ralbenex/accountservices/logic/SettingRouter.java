/*
 * Keeps one lazily created SettingRouter, which builds an Intent for the settings activity class
 * taken from the SKU config in AccountConfig. The Companion's getInstance creates the instance
 * under the class lock, checking for it both before and after locking.
 */
package com.ralbenex.accountservices.logic;

import android.content.Context;
import android.content.Intent;

import com.ralbenex.accountservices.AccountConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingRouter {

    public static final Companion companion = new Companion(null);

    public static SettingRouter instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SettingRouter getInstance() {
            // The outer check skips locking once the instance exists. The inner check stops a
            // thread from replacing an instance that another thread created while it waited.
            if (SettingRouter.getInstance() == null) {
                synchronized (SettingRouter.class) {
                    if (SettingRouter.getInstance() == null) {
                        SettingRouter.setInstance(new SettingRouter());
                    }
                }
            }
            SettingRouter settingRouter = SettingRouter.getInstance();
            Intrinsics.checkNotNull(settingRouter);
            return settingRouter;
        }

        public Companion() {
        }
    }

    public static final SettingRouter getInstance() {
        return instance;
    }

    public static final void setInstance(SettingRouter settingRouter) {
        instance = settingRouter;
    }

    public final Intent createSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Class settingActivityClass = AccountConfig.Companion.getInstance().getSkuConfig().getSettingActivity();
        // When no settings class is configured, no intent is built; a NullPointerException with a
        // setup message is thrown instead.
        if (settingActivityClass == null) {
            throw new NullPointerException("SettingActivity is null, please set SettingActivity first ");
        }
        return new Intent(context, settingActivityClass);
    }
}
