/*
 * Phone-entry view that provides the number, the submit button and the send-code label.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface LoginPhoneView extends LoginViewBase {

    View getSubmitButton();

    String getPhoneNumber();

    TextView getSendCodeView();
}
