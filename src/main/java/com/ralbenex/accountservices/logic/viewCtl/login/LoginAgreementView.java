package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface LoginAgreementView extends LoginViewBase {

    /**
     * Tip text shown next to the agreement checkbox.
     */
    String getTipText();

    TextView getLinkView();

    View getCheckBoxView();

    boolean isChecked();

    void setChecked(boolean checked);
}
