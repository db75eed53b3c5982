package com.ralbenex.permissions;

import androidx.activity.ComponentActivity;

/**
 * Passes the answer of the system permission dialog on to the listener.
 */
public final class PermissionResultHandler {
    private PermissionResultHandler() {
    }

    /**
     * All granted: onGranted. Refused but the system still asks: onShowRationale, with a retry of the
     * same request. Refused for good: onDenied.
     */
    public static void handleResult(boolean allGranted, ComponentActivity activity,
                                    PermissionListener listener, String[] permissions) {
        if (allGranted) {
            listener.onGranted();
        } else if (PermissionHelper.INSTANCE.shouldShowRationale(activity, permissions)) {
            listener.onShowRationale(new PermissionRetryAction(new PermissionRequest(activity, listener, permissions)));
        } else {
            listener.onDenied();
        }
    }
}
