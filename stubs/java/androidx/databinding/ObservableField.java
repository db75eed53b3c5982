// Stand-in for androidx.databinding:baseAdapters' ObservableField (not served): a value holder that tells its
// bindings when it changes.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class ObservableField<T> {
    private T mValue;
    private final List<Runnable> mCallbacks = new ArrayList<>();

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value == mValue || (value != null && value.equals(mValue))) return;
        mValue = value;
        for (Runnable r : new ArrayList<>(mCallbacks)) r.run();
    }

    public void addOnChangedCallback(Runnable callback) {
        mCallbacks.add(callback);
    }
}
