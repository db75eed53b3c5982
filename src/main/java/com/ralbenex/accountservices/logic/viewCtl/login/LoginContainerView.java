package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface LoginContainerView extends LoginViewBase {

    /**
     * The root that holds the login content.
     */
    View getContainerView();

    /**
     * The main action button of the view.
     */
    TextView getActionButton();

    /**
     * Whether the user is signed in by this view (bind and log in) rather than only binding.
     */
    boolean isLoginRequired();
}
