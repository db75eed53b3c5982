/*
 * Keeps one lazily created LoginManager that records the page the login flow came from. It also
 * builds an intent for the activity class named in the product config. The Companion's getInstance
 * creates the instance with double-checked locking on the class lock, and the volatile field makes
 * a new instance visible to other threads.
 */
package com.ralbenex.accountservices.logic;

import android.content.Context;
import android.content.Intent;

import com.ralbenex.accountservices.AccountConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginManager {

    public static final Companion companion = new Companion(null);

    public static volatile LoginManager instance;

    /**
     * Starts as the empty string, and the setter throws on null.
     */
    public String fromSourcePage = "";

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LoginManager getInstance() {
            // The first check avoids taking the lock once the instance exists. The second check,
            // inside the lock, stops two threads that both saw null from each creating an
            // instance.
            if (LoginManager.getInstance() == null) {
                synchronized (LoginManager.class) {
                    if (LoginManager.getInstance() == null) {
                        LoginManager.setInstance(new LoginManager());
                    }
                }
            }
            LoginManager loginManager = LoginManager.getInstance();
            Intrinsics.checkNotNull(loginManager);
            return loginManager;
        }

        public Companion() {
        }
    }

    public static final LoginManager getInstance() {
        return instance;
    }

    public static final void setInstance(LoginManager loginManager) {
        instance = loginManager;
    }

    public final String getFromSourcePage() {
        return this.fromSourcePage;
    }

    public final Intent createMemActivityIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The class comes from AccountConfig's product config. If none was set, a
        // NullPointerException with a setup message is thrown and no intent is built.
        Class memActivityClass = AccountConfig.Companion.getInstance().getProductConfig().getMemActivity();
        if (memActivityClass == null) {
            throw new NullPointerException("memActivity is null, please set memActivity in MemConfig ");
        }
        return new Intent(context, memActivityClass);
    }

    public final void setFromSourcePage(String fromSourcePage) {
        Intrinsics.checkNotNullParameter(fromSourcePage, "fromSourcePage");
        this.fromSourcePage = fromSourcePage;
    }
}
