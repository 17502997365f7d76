/*
 * Memoizing provider. The first get calls the delegate once under a lock, stores the result in a
 * volatile field and drops the delegate, and later calls return the stored value without locking.
 */
package unnamed;

public final class SingleCheckProvider<T> implements Provider2<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider2<T> delegate;
    public volatile Object instance = UNINITIALIZED;

    public SingleCheckProvider(Provider2<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        Object result = this.instance;
        // The second check inside the lock keeps two threads from both calling the delegate.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    // If delegate.get re-entered get on this thread and stored a value, the outer
                    // result must be that same object, or assertSameResult throws.
                    this.instance = assertSameResult(this.instance, result);
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static <P extends Provider2<T>, T> Provider2<T> wrap(P delegate) {
        Preconditions2.checkNotNull(delegate);
        // A provider that is already wrapped is returned as is, which avoids a second caching
        // layer.
        return !(delegate instanceof SingleCheckProvider) ? new SingleCheckProvider<T>(delegate) : delegate;
    }

    public static Object assertSameResult(Object currentInstance, Object next) {
        boolean z = true;
        if (currentInstance == UNINITIALIZED) {
            z = false;
        }
        if (z && currentInstance != next) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + next + ". This is likely due to a circular dependency.");
        }
        return next;
    }
}
