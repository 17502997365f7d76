package unnamed;

import java.util.Objects;

/**
 * Static convenience methods that help a method or constructor check whether it was invoked
 * correctly (that is, whether its <i>preconditions</i> were met).
 */
public final class Preconditions4 {

  /**
   * Ensures the truth of an expression.
   *
   * @param expression a boolean expression
   * @param message error message for the precondition failure
   * @throws IllegalStateException if {@code expression} is false
   */
  public static void checkState(boolean expression, String message) {
    // The message is used exactly as given; a null message gives an exception with a null message.
    if (!expression) {
        throw new IllegalStateException(message);
    }
  }

  /**
   * Ensures the truth of an expression.
   *
   * @param expression a boolean expression
   * @param message error message for the precondition failure
   * @throws IllegalArgumentException if {@code expression} is false
   */
  public static void checkArgument(boolean expression, String message) {
    if (!expression) {
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Ensures the reference is not null.
   *
   * @param argument argument reference to validate
   * @throws NullPointerException if {@code argument} is null
   */
  public static <T> T requireNonNull(T argument) {
    // The argument is returned, so the check can sit inline in an assignment.
    return Objects.requireNonNull(argument);
  }

  /**
   * Ensures the reference is not null.
   *
   * @param argument argument reference to validate
   * @param message error message for NPE
   * @throws NullPointerException if {@code argument} is null
   */
  public static <T> T requireNonNullWithMessage(T argument, String message) {
    // The message is attached to the thrown NullPointerException and is only read on failure.
    return Objects.requireNonNull(argument, message);
  }
}
