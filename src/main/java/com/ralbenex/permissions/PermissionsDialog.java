/*
 * Turns the outcome of a permission request into a single boolean callback. A grant answers true
 * at once; otherwise a dialog opens whose negative button answers false. For a rationale, the
 * positive button runs the retry it was given; after a final denial, it calls
 * PermissionHelper.requestPermissions with the same activity, permissions and callback. Both cases
 * go through show, which fills the title, the per-permission explanation and the button texts from
 * PermissionsDialogHelper.
 */
package com.ralbenex.permissions;

import android.app.Dialog;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The listener of PermissionRequest.Companion.requestPermissions: answers the callback, and before a
 * repeated request shows the dialog of PermissionsDialogHelper.layoutRes that tells what each missing
 * permission is for. Its positive button asks again (onShowRationale) or opens the app's settings page
 * (onDenied); the negative button answers false.
 */
public final class PermissionsDialog implements PermissionListener {
    public final ComponentActivity activity;
    public final String[] permissions;
    public final Function1<Boolean, Unit> callback;

    public PermissionsDialog(ComponentActivity activity, String[] permissions, Function1<Boolean, Unit> callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        callback.invoke(true);
    }

    @Override
    public void onShowRationale(Retryable retry) {
        // retry::run is only a reference here, so the retry runs when the positive button is
        // pressed, not when the dialog opens.
        show(PermissionsDialogHelper.getPositiveRes(), retry::run);
    }

    @Override
    public void onDenied() {
        show(PermissionsDialogHelper.getPositiveSettingRes(),
                () -> PermissionHelper.INSTANCE.requestPermissions(activity, permissions, callback));
    }

    private void show(int positiveRes, Runnable onPositive) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(PermissionsDialogHelper.getLayoutRes());
        // Back and outside taps cannot close the dialog, so the user must press one of the two
        // buttons; each button dismisses the dialog before it answers.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R$id.tv_permission_title)).setText(PermissionsDialogHelper.getTitleRes());
        ((TextView) dialog.findViewById(R$id.tv_permission_content))
                .setText(new PermissionsDialogHelper(activity, permissions).buildRationale());
        TextView negative = dialog.findViewById(R$id.btn_permission_negative);
        negative.setText(PermissionsDialogHelper.getNegativeRes());
        negative.setOnClickListener(v -> {
            dialog.dismiss();
            callback.invoke(false);
        });
        TextView positive = dialog.findViewById(R$id.btn_permission_positive);
        positive.setText(positiveRes);
        positive.setOnClickListener(v -> {
            dialog.dismiss();
            onPositive.run();
        });
        dialog.show();
    }
}
