// Stand-in for androidx.databinding:baseAdapters' ObservableBoolean (not served).
package androidx.databinding;

public class ObservableBoolean extends ObservableField<Boolean> {
    public ObservableBoolean() {
        super(false);
    }

    public ObservableBoolean(boolean value) {
        super(value);
    }

    /**
     * In this stub get() comes from ObservableField and returns a Boolean, unlike the library's
     * ObservableBoolean, whose get() returns boolean; getValue() maps null to false.
     */
    public boolean getValue() {
        Boolean v = get();
        return v != null && v;
    }

    public void set(boolean value) {
        set(Boolean.valueOf(value));
    }
}
