package unnamed;

/**
 * Represents a supplier of results that can throw.
 *
 * <p>This is a functional interface whose functional method is {@link #get()}.</p>
 *
 * @param <T> the type of results supplied by this supplier
 */
@FunctionalInterface
public interface ThrowingSupplier<T> {

    /**
     * Supply a result.
     *
     * @return a result
     * @throws Throwable if something goes wrong
     */
    T get() throws Throwable;
}
