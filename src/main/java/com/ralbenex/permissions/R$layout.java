/*
 * Holds the int identifier of the dialog layout that PermissionsDialogHelper uses by default.
 */
package com.ralbenex.permissions;

public final class R$layout {
    public static final int bgls_dialog_permissions;

    static {
        bgls_dialog_permissions = 2131492929;
    }

    private R$layout() {}
}
