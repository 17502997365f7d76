/*
 * Provider that returns the same instance, fixed at construction, on every get call.
 */
package unnamed;

public final class InstanceFactory2<T> implements Provider4<T> {

    public final T instance;
    public static final InstanceFactory2<Object> NULL_FACTORY = new InstanceFactory2<>(null);

    /**
     * Passes the instance through Preconditions2.checkNotNull with a message, whereas NULL_FACTORY
     * calls the constructor directly to hold null.
     */
    public static <T> Provider4<T> of(T instance) {
        return new InstanceFactory2<>(Preconditions2.checkNotNull(instance, "instance cannot be null"));
    }

    public InstanceFactory2(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
