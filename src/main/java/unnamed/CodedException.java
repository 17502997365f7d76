/*
 * Abstract unchecked exception base whose subclasses each supply an integer error code alongside
 * the message or cause.
 */
package unnamed;

/**
 * CodedException
 * 带错误码的异常
 */
public abstract class CodedException extends RuntimeException {
    public CodedException(String message) {
        super(message);
    }

    public CodedException(Throwable cause) {
        super(cause);
    }

    /**
     * 错误码
     *
     * @return int
     */
    public abstract int getErrorCode();
}
