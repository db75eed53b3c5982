/*
 * Holds one pending permission request (activity, listener, permissions), while its Companion
 * decides how to ask. requestPermissions and requestFromFragment wrap a Boolean callback in a
 * PermissionsDialog listener and hand off to requestWithListener. That method calls onGranted when
 * nothing is missing. When a rationale is forced or the system wants one, it passes a
 * PermissionRetryAction to onShowRationale; otherwise it asks through
 * PermissionHelper.requestIfNeeded and leaves the outcome to PermissionResultHandler.
 */
package com.ralbenex.permissions;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequest {

    /**
     * A single shared Companion holds the request logic; instances only store data.
     */
    public static final Companion Companion = new Companion(null);

    public final ComponentActivity activity;
    public final PermissionListener listener;
    /**
     * The constructor stores this array and the getter returns it, with no copy in either place.
     */
    public String[] permissions;

    /**
     * The vararg array becomes the permissions field directly; a null activity, listener or array
     * throws.
     */
    public PermissionRequest(
            ComponentActivity activity,
            PermissionListener listener,
            String... permission
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(permission, "permission");

        this.activity = activity;
        this.listener = listener;
        this.permissions = permission;
    }


    @NonNull
    /**
     * Returns the listener associated with this permission request
     * @return PermissionListener — the callback to handle permission results
     */
    public PermissionListener getListener() {
        return listener;
    }

    /**
     * 获取需要请求的权限列表
     * @return 权限数组
     */
    public String [ ] getPermissions() {
        return permissions;
    }

    /**
     * Returns the ComponentActivity this PermissionRequest is associated with.
     * @return The ComponentActivity instance.
     */
    public ComponentActivity getActivity() {
        return activity;
    }


    /**
     * Companion 对象，提供权限请求的相关功能
     * @see PermissionRequest
     * */
    public static final class Companion {

        /**
         * Forwards to the no-argument constructor; the marker argument is not used.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 请求指定权限。如果所有权限都已被授予，直接调用回调并传入 true。
         *
         * @param activity 当前处理权限请求的 Activity
         * @param showRationale 是否先显示权限说明，而不直接弹出系统授权对话框
         * @param permission 一个或多个需要请求的权限字符串
         * @param callback 权限请求的结果回调，true 表示权限被授予，false 表示未授予
         */
        public void requestPermissions(
                @NonNull ComponentActivity activity,
                boolean showRationale,
                @NonNull String[] permission,
                @NonNull Function1<Boolean, Unit> callback
        ) {
            Intrinsics.checkNotNullParameter(activity, "<this>");
            Intrinsics.checkNotNullParameter(permission, "permission");
            Intrinsics.checkNotNullParameter(callback, "callback");

            PermissionHelper helper = PermissionHelper.INSTANCE;
            // When everything is granted, the callback runs at once with true, and no listener or
            // dialog is created.
            if (helper.areAllGranted(activity, permission)) {
                callback.invoke(true);
            } else {
                // showRationale is passed as forceRequest, so true always leads to the rationale
                // branch while permissions are missing.
                requestWithListener(
                        activity,
                        permission,
                        new PermissionsDialog(activity, permission, callback),
                        showRationale
                );
            }
        }


        /**
         * 根据指定的权限请求权限，并通过回调通知请求结果。
         *
         * @param activity 当前处理权限请求的 Activity
         * @param permission 一个或多个需要请求的权限字符串
         * @param listener 权限请求的回调处理
         * @param forceRequest 为 true 时不直接弹出系统授权对话框，而是交由 listener 处理
         */
        public void requestWithListener(
                @NonNull ComponentActivity activity,
                String[] permission,
                @NonNull PermissionListener listener,
                boolean forceRequest
        ) {
            Intrinsics.checkNotNullParameter(activity, "<this>");
            Intrinsics.checkNotNullParameter(permission, "permission");
            Intrinsics.checkNotNullParameter(listener, "listener");

            PermissionHelper helper = PermissionHelper.INSTANCE;


            // requestWithListener is public and can be called on its own, so it checks the grant
            // state again.
            if (helper.areAllGranted(activity, permission)) {
                listener.onGranted();
            } else if (forceRequest || helper.shouldShowRationale(activity, permission)) {
                // The listener gets a retry action instead of a system dialog. Running that action
                // goes straight to requestIfNeeded without checking the rationale again.
                listener.onShowRationale(
                        new PermissionRetryAction(
                                new PermissionRequest(activity, listener, permission)
                        )
                );
            } else {
                // No rationale is needed here, so the system dialog is shown. The reduced boolean
                // and the original activity, listener and permissions then go to
                // PermissionResultHandler.
                helper.requestIfNeeded(
                        activity,
                        permission,
                        allGranted -> {
                            PermissionResultHandler.handleResult(allGranted, activity, listener, permission);
                            return Unit.INSTANCE;
                        }
                );
            }
        }

        /**
         * 请求指定权限，并在结果返回后回调 callback。
         *
         * @param fragment 当前请求权限的 Fragment
         * @param showRationale 是否在请求权限时显示权限说明
         * @param permission 需要请求的权限字符串
         * @param callback 权限请求结果的回调，true 表示权限被授予，false 表示未授予
         */
        public void requestFromFragment(
                @NonNull Fragment fragment,
                boolean showRationale,
                @NonNull String[] permission,
                @NonNull Function1<Boolean, Unit> callback
        ) {
            Intrinsics.checkNotNullParameter(fragment, "<this>");
            Intrinsics.checkNotNullParameter(permission, "permission");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // getActivity returns null when the fragment is not attached, and that case reports
            // false without making any request.
            FragmentActivity fragmentActivity = fragment.getActivity();
            ComponentActivity activity = (
                    (fragmentActivity instanceof ComponentActivity)
                            ? fragmentActivity
                            : null
            );
            if (activity == null) {
                callback.invoke(false);
            } else {
                requestPermissions(
                        activity,
                        showRationale,
                        permission,
                        callback
                );
            }
        }

        public Companion() {
        }

    }

}
