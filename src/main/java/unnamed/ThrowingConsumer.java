package unnamed;

/**
 * Represents an operation that accepts a single input argument and may throw an exception. This is
 * the throwing equivalent of {@link Consumer}.
 *
 * @param <T> the type of the input argument to the operation
 */
@FunctionalInterface
public interface ThrowingConsumer<T> {
  /**
   * Performs this operation on the given argument.
   *
   * @param t the input argument
   * @throws Throwable the exception to throw
   */
  void accept(T t) throws Throwable;
}
