/*
 * Holds fixed int identifiers. The ones set in the static block are not compile-time constants, so
 * other classes read them at run time instead of inlining them.
 */
package com.ralbenex.permissions;

public final class R$id {
    public static final int horizontal_dividing = 2131296659;
    public static final int btn_permission_negative;
    public static final int btn_permission_positive;

    public static final int vertical_dividing = 2131297114;
    public static final int tv_permission_content;
    public static final int tv_permission_title;

    static {
        btn_permission_negative = 2131296492;
        btn_permission_positive = 2131296493;
        tv_permission_content = 2131297080;
        tv_permission_title = 2131297081;
    }

    private R$id() {}


}
