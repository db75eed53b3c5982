package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface LoginContainerView extends LoginViewBase {

    /**
     * The button that binds the phone.
     */
    View getSubmitButton();

    /**
     * The label that sends the verification code.
     */
    TextView getSendCodeView();

    /**
     * Whether the user is signed in by this view (bind and log in) rather than only binding.
     */
    boolean isLoginRequired();
}
