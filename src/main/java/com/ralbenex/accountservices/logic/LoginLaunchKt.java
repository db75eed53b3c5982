package com.ralbenex.accountservices.logic;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public abstract class LoginLaunchKt {

    public static final void startLoginActivity(Activity activity, boolean flag) {
        // The receiver must be non-null. The flag is not used: the login page is the
        // one the config names.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Starts the activity fire-and-forget, so no result comes back to the caller here.
        activity.startActivity(Login.Companion.getInstance().createLoginIntent(activity));
    }
}
