/*
 * Login form view exposing the password, agreement check state, send-code control, login button
 * and a password-mode flag.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface LoginCheckableView extends LoginViewBase {

    String getPassword();

    boolean isChecked();

    void setChecked(boolean checked);

    TextView getSendCodeView();

    View getLoginButton();

    boolean isPasswordMode();
}
