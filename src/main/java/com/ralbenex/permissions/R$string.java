/*
 * Holds fixed int identifiers for the permission dialog's strings. PermissionsDialogHelper maps
 * permissions to the message IDs and uses the title and button IDs as defaults, and getMessageFor
 * passes a message ID to Context.getString. All of them are assigned in the static block, so they
 * are not compile-time constants, and callers read them at run time rather than inlining them.
 */
package com.ralbenex.permissions;

/**
 * 资源 ID 常量
 */
public final class R$string {
    public static final int label_permission_message_1;
    public static final int label_permission_message_2;
    public static final int label_permission_message_3;
    public static final int label_permission_message_4;

    /**
     * Message IDs 5 to 8 are mapped only on SDK 33 and above.
     */
    public static final int label_permission_message_5;

    public static final int label_permission_message_6;
    public static final int label_permission_message_7;
    public static final int label_permission_message_8;

    public static final int label_permission_negative;
    public static final int label_permission_positive;
    public static final int label_permission_positive_setting;

    public static final int label_permission_title;

    static {
        label_permission_message_1 = 2131755222;
        label_permission_message_2 = 2131755223;
        label_permission_message_3 = 2131755224;
        label_permission_message_4 = 2131755225;
        label_permission_message_5 = 2131755226;
        label_permission_message_6 = 2131755227;
        label_permission_message_7 = 2131755228;
        label_permission_message_8 = 2131755229;
        label_permission_negative = 2131755230;
        label_permission_positive = 2131755231;
        label_permission_positive_setting = 2131755232;
        label_permission_title = 2131755233;
    }

    private R$string() {}


}
