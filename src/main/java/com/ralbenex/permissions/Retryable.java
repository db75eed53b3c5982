package com.ralbenex.permissions;

/**
 * Asks for the permissions again; handed to PermissionListener.onShowRationale.
 */
public interface Retryable {
    void run();
}
