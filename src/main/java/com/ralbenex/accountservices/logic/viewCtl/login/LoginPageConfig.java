package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.ViewGroup;

public interface LoginPageConfig {

    /**
     * Parent group the login page content is placed into.
     */
    ViewGroup getContainer();

    void onBind();

    void onReset();

    void onUnbind();

    /**
     * The resource getters return boxed Integer, so callers must handle null.
     */
    Integer getIconRes();

    Integer getLayoutRes();

    Integer getStyleRes();

    Integer getTitleRes();
}
