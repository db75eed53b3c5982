/*
 * A base Glide Resource that wraps one value, reports a fixed size of 1 along with its value's
 * runtime class, and by default does nothing on recycle.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class WrappedResource<T> implements Resource<T> {
    public final T value;

    public WrappedResource(T value) {
        // Glide's Preconditions.checkNotNull throws NullPointerException on null, so an instance
        // never wraps null.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final T get() {
        return value;
    }
    @Override
    public final int getSize() {
        return 1;
    }
    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) value.getClass();
    }

    @Override
    public void recycle() {
        // Do nothing by default.
    }
}
