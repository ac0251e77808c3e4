package app.resource;

import k1.v_2;

/**
 * Holds one value fixed at construction; get always returns that same instance.
 */
public abstract class WrappedResource<T> implements v_2<T> {
    protected final T value;

    public WrappedResource(T t) {
        this.value = (T) D1.j_2.d(t);
    }

    @Override
    public void a() {
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public Class<T> c() {
        // Taken from the runtime value, so this is its concrete class.
        return (Class<T>) this.value.getClass();
    }

    @Override
    public final T get() {
        return this.value;
    }
}
