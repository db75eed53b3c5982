/*
 * Holds three fixed integer identifiers as static constants.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131296636;
    public static final int special_effects_controller_view_tag = 2131296961;
    public static final int visible_removing_fragment_view_tag = 2131297129;

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private R$id() {
    }
}
