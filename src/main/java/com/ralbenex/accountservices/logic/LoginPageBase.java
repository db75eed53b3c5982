/*
 * Abstract base for a page tied to a FragmentActivity. Static helpers that take the page as their
 * first argument expose its fields and its four abstract hooks. Each call helper forwards to the
 * matching abstract method, and each getter or setter reads or writes one field directly.
 * Subclasses supply the attach, detach, action and dispatch behaviour, while outside code reaches
 * state through the helpers.
 */
package com.ralbenex.accountservices.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.app.NotificationManager;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

public abstract class LoginPageBase {

    public FragmentActivity activity;

    public NotificationManager notificationManager;

    public boolean pageVisible;

    public UpdateState state;

    public static final void callOnAttach(LoginPageBase page, Activity activity) {
        // There is no null check on the page, so a null page throws NullPointerException here.
        page.onAttach(activity);
    }

    public static final FragmentActivity getActivity(LoginPageBase page) {
        return page.activity;
    }

    public static final UpdateState getState(LoginPageBase page) {
        return page.state;
    }

    public static final void callOnDetach(LoginPageBase page) {
        page.onDetach();
    }

    public static final NotificationManager getNotificationManager(LoginPageBase page) {
        return page.notificationManager;
    }

    public static final void callRunAction(LoginPageBase page, Function0<Unit> action) {
        page.runAction(action);
    }

    public static final void setState(LoginPageBase page, UpdateState state) {
        page.state = state;
    }

    /**
     * pageVisible is only written here. Nothing in this class reads it.
     */
    public static final void setPageVisible(LoginPageBase page, boolean visible) {
        page.pageVisible = visible;
    }

    /**
     * The url and both callbacks are forwarded unchanged; when onProgress and onDone run is up to
     * the subclass.
     */
    public static final void callDispatchAction(LoginPageBase page, String url, Function1<Integer, Unit> onProgress, Function0<Unit> onDone) {
        page.dispatchAction(url, onProgress, onDone);
    }

    public abstract void onAttach(Activity activity);

    public abstract void onDetach();

    public abstract void runAction(Function0<Unit> action);

    public abstract void dispatchAction(String url, Function1<Integer, Unit> onProgress, Function0<Unit> onDone);
}
