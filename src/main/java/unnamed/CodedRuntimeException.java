/*
 * Unchecked exception carrying an integer code beside its message and optional cause; every
 * constructor without a code argument stores -1.
 */
package unnamed;

public final class CodedRuntimeException extends RuntimeException{
    public final int code;

    public CodedRuntimeException(String msg) {
        super(msg);
        this.code = -1;
    }

    public CodedRuntimeException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public CodedRuntimeException(String msg, Exception e) {
        super(msg, e);
        this.code = -1;
    }

    public CodedRuntimeException(String msg, Exception e, int code) {
        super(msg, e);
        this.code = code;
    }
}
