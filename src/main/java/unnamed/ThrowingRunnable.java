package unnamed;

/**
 * Like Runnable, but run may throw any Throwable, checked ones included.
 */
@FunctionalInterface
public interface ThrowingRunnable {
    /**
     * Runs this operation.
     * @throws Throwable the Throwable
     */
    void run() throws Throwable;
}
