package com.ralbenex.permissions;

/**
 * Outcome of a permission request made through PermissionRequest.
 */
public interface PermissionListener {
    /** Every permission asked for is granted. */
    void onGranted();

    /** Some permission is missing and may be asked for again: explain why, then run retry (or not). */
    void onShowRationale(Retryable retry);

    /** Some permission was refused and the system will not ask again: only the settings page can grant it. */
    void onDenied();
}
