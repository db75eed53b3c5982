package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface OneKeyLoginView extends LoginViewBase {

    /**
     * The label that sends the verification code.
     */
    TextView getSendCodeView();

    View getSubmitButton();
}
