/*
 * Retries a stored PermissionRequest by asking through PermissionHelper.requestIfNeeded, then
 * forwards the result to PermissionResultHandler with the request's listener.
 */
package com.ralbenex.permissions;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class PermissionRetryAction implements Retryable {

    /**
     * Held weakly, so this action does not keep the request, or the activity it refers to,
     * reachable.
     */
    public final WeakReference<PermissionRequest> targetRef;

    public PermissionRetryAction(PermissionRequest target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void run() {
        PermissionRequest target = targetRef.get();
        // If the request has already been collected, run does nothing and no callback fires.
        if (target == null) return;
        PermissionHelper.INSTANCE.requestIfNeeded(
                target.getActivity(),
                target.getPermissions(),
                allGranted -> {
                    PermissionListener listener = target.getListener();
                    String[] permissions = target.getPermissions();
                    PermissionResultHandler.handleResult(
                            allGranted, target.getActivity(),
                            listener, permissions
                    );
                    return Unit.INSTANCE;
                }
        );


    }
}
