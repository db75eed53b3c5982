/*
 * A PrivacyDialog whose title and agreement name are the same localized tip string, read from the
 * dialog's context on each call.
 */
package com.ralbenex.accountservices.logic.quick;

import android.content.Context;

import com.ralbenex.accountservices.logic.R;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyTipDialog extends PrivacyDialog {
    public PrivacyTipDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public String getAgreementName() {
        // Returns the title, so the agreement name and the title cannot differ.
        return getTitle();
    }

    @Override
    public String getTitle() {
        String title = getContext().getString(R.string.login_privacy_dialog_tip);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        return title;
    }
}
