/*
 * Views and callbacks the fast-login presenter needs from its screen; the presenter handles a null
 * skip view.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;

public interface FastLoginControllerView {

    View getSkipView();

    View getLoginButton();

    void onNeedBindPhone();

    void onCancel();
}
