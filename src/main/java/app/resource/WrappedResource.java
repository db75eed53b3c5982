package app.resource;

import c1.v_2;
import v1.k_2;

/**
 * The value is fixed at construction and never replaced, so get() hands back the same instance on
 * every call.
 */
public abstract class WrappedResource<T> implements v_2 {
    public final T value;

    public WrappedResource(T value) {
        this.value = k_2.d(value);
    }

    @Override
    public final T get() {
        return value;
    }
    @Override
    public final int b() {
        return 1;
    }
    @Override
    public Class<T> c() {
        // The cast is unchecked and reports the held value's runtime class, which can be a
        // subclass of T.
        return (Class<T>) value.getClass();
    }

    @Override
    public void d() {
        // Do nothing by default.
    }
}
