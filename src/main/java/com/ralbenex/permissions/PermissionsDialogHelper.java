/*
 * Builds the numbered explanation text for permissions that are still missing, using a static map
 * from permission name to string resource. The map and the layout, title and button resource IDs
 * are static and shared by every instance; the Companion exposes them, and putMessage adds or
 * replaces a permission's message. buildRationale asks PermissionHelper about each permission, so
 * unsupported permissions count as granted and are left out of the text.
 */
package com.ralbenex.permissions;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PermissionsDialogHelper {

    public static final Companion Companion = new Companion(null);

    /**
     * Shared by all instances; a change made through putMessage applies to every later
     * buildRationale call.
     */
    public static final HashMap<String, Integer> messageResIds;

    public static int layoutRes;
    public static int titleRes;
    public static int positiveRes;
    public static int negativeRes;
    public static int positiveSettingRes;

    static {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("android.permission.READ_EXTERNAL_STORAGE", R$string.label_permission_message_1);
        map.put("android.permission.CAMERA", R$string.label_permission_message_2);
        map.put("android.permission.READ_PHONE_STATE", R$string.label_permission_message_3);
        map.put("android.permission.RECORD_AUDIO", R$string.label_permission_message_4);
        // Below SDK 33 these four keys are absent, so getMessageFor returns null for them and
        // buildRationale leaves them out.
        if (Build.VERSION.SDK_INT >= 33) {
            map.put("android.permission.READ_MEDIA_IMAGES", R$string.label_permission_message_5);
            map.put("android.permission.READ_MEDIA_VIDEO", R$string.label_permission_message_6);
            map.put("android.permission.READ_MEDIA_AUDIO", R$string.label_permission_message_7);
            map.put("android.permission.POST_NOTIFICATIONS", R$string.label_permission_message_8);
        }
        messageResIds = map;

        // 默认值
        layoutRes = R$layout.bgls_dialog_permissions;
        titleRes = R$string.label_permission_title;
        positiveRes = R$string.label_permission_positive;
        negativeRes = R$string.label_permission_negative;
        positiveSettingRes = R$string.label_permission_positive_setting;
    }

    public final Context context;
    public final String[] permissions;

    public PermissionsDialogHelper(@NonNull Context context, @NonNull String... permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * 为尚未授予的权限逐条生成带编号的说明文字
     */
    @NonNull
    public String buildRationale() {
        StringBuilder rationale = new StringBuilder();
        // count rises only when a line is written, so the numbering stays consecutive. Example:
        // for [CAMERA, an unmapped permission, RECORD_AUDIO] with both mapped ones missing, the
        // result is "1.<camera text>\n2.<audio text>\n". If every permission is granted, the
        // result is an empty string.
        int count = 1;
        for (int i = 0; i < permissions.length; i++) {
            // isAllGranted is called with a single permission here, so this tests only that one.
            if (!isAllGranted(permissions[i])){
                String message = getMessageFor(permissions[i]);
                if (message != null) {
                    rationale.append(count).append(".").append(message).append("\n");
                    count++;
                }
            }
        }
        return rationale.toString();
    }

    /**
     * Uses the instance's context. Unsupported permissions count as granted, and a call with no
     * arguments returns true.
     */
    public boolean isAllGranted(String... permissions) {
        return PermissionHelper.INSTANCE.areAllGranted(context, permissions);
    }

    @Nullable
    public String getMessageFor(String permission) {
        Integer resId = messageResIds.get(permission);
        // A missing or non-positive ID gives null instead of a string lookup.
        return resId != null && resId > 0 ? context.getString(resId) : null;
    }

    // region Companion 对外扩展属性

    public static final class Companion {

        /**
         * Forwards to the no-argument constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The Companion getters read the same static fields as the class-level getters.
         */
        public HashMap<String, Integer> getMessageMap() {
            return PermissionsDialogHelper.getMessageMap();
        }

        public int getLayoutRes() {
            return PermissionsDialogHelper.getLayoutRes();
        }


        public int getPositiveSettingRes() {
            return PermissionsDialogHelper.getPositiveSettingRes();
        }

        public int getNegativeRes() {
            return PermissionsDialogHelper.getNegativeRes();
        }

        public int getPositiveRes() {
            return PermissionsDialogHelper.getPositiveRes();
        }

        public int getTitleRes() {
            return PermissionsDialogHelper.getTitleRes();
        }

        /**
         * Writes into the shared static map and replaces any existing entry for that permission.
         */
        public void putMessage(@NonNull String permission, @StringRes int messageResId) {
            Intrinsics.checkNotNullParameter(permission, "permission");
            this.getMessageMap().put(permission, messageResId);
        }

        public Companion() {
        }
    }


    public static HashMap<String, Integer> getMessageMap() {
        return messageResIds;
    }

    public static int getLayoutRes() {
        return layoutRes;
    }

    public static int getPositiveSettingRes() {
        return positiveSettingRes;
    }

    public static int getNegativeRes() {
        return negativeRes;
    }

    public static int getPositiveRes() {
        return positiveRes;
    }

    public static int getTitleRes() {
        return titleRes;
    }
    // endregion


}
