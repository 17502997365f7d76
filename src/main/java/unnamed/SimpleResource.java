package unnamed;

import androidx.annotation.NonNull;

/**
 * A simple resource wrapping an object.
 *
 * @param <T> The type of object wrapped by this resource.
 */
public class SimpleResource<T> implements Resource<T> {
    public final T value;

    public SimpleResource(@NonNull T value) {
        // The null check runs once here, so get() and getResourceClass() can rely on a non-null
        // value.
        this.value = NonNullChecks.checkNotNull(value);
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        return (Class<T>) value.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        // Always 1, whatever the size of the wrapped object.
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
