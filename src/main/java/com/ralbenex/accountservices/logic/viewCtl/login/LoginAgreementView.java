/*
 * Register form view that exposes the entered code, the send-code and register controls, and an
 * agreement check state that can be read and set.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface LoginAgreementView extends LoginViewBase {

    /**
     * The verification code entered for registering.
     */
    String getCode();

    TextView getRegisterSendCodeView();

    View getRegisterButton();

    boolean isChecked();

    void setChecked(boolean checked);
}
