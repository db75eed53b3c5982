package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface OneKeyLoginView extends LoginViewBase {

    /**
     * The view that shows the phone number for one-key login.
     */
    TextView getPhoneView();

    View getContainerView();
}
