/*
 * Provider that always returns the one instance given at construction. create rejects null via
 * NullChecks2, while NULL_FACTORY and the public constructor can hold null.
 */
package unnamed;

public final class InstanceFactory<T> implements Provider3<T>, Provider<T> {

  public static final InstanceFactory<Object>
      NULL_FACTORY = new InstanceFactory<>(null);

  public final T instance;

  public InstanceFactory(T instance) {
    this.instance = instance;
  }

  public static <T> Provider3<T> create(T instance) {
    return new InstanceFactory<>(NullChecks2.checkNotNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }
}
