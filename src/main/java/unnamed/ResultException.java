/*
 * Declares an unchecked exception that carries a message and, optionally, a cause, both passed
 * unchanged to RuntimeException.
 */
package unnamed;

public class ResultException extends RuntimeException {
    private static final long serialVersionUID = 6788678896908035811L;
    public ResultException(String detailMessage) {
        super(detailMessage);
    }

    public ResultException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
