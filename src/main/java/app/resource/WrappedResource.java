/*
 * Base class for Glide resources that hold one non-null value, report a fixed size of 1 and free
 * nothing on recycle.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class WrappedResource<T> implements Resource<T> {
    protected final T value;

    public WrappedResource(T t) {
        this.value = Preconditions.checkNotNull(t);
    }

    @Override
    public void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class<T> getResourceClass() {
        // Returns the runtime class of the held value, so a subclass instance reports that
        // subclass rather than the declared T.
        return (Class<T>) this.value.getClass();
    }

    @Override
    public final T get() {
        return this.value;
    }
}
