/*
 * Unchecked exception whose constructors pass nothing, a message, or a message and cause to
 * RuntimeException.
 */
package unnamed;

public class FeedRuntimeException extends RuntimeException {

    public FeedRuntimeException() {
        super();
    }

    public FeedRuntimeException(String message) {
        super(message);
    }

    public FeedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
