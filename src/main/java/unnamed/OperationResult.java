/*
 * Holds an operation's outcome as a success flag, code, message and cause, with a shared SUCCESS
 * instance and a failure factory; the secondary code passed to the constructors is never stored.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.zzw;

/**
 * The result of executing an operation.
 */
public class OperationResult {
    /**
     * Uses code 3; the secondary code 1 is dropped by the constructor.
     */
    public static final OperationResult SUCCESS = new OperationResult(true, 3, 1, null,
            null);
    public final boolean success;
    public final int code;
    public final String message;
    public final Throwable cause;

    public OperationResult(boolean success, int code, int secondaryCode, String message, Throwable cause) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    // ignores its arguments and always builds a plain failure
    public OperationResult(boolean success, int code, int secondaryCode, String message, Throwable cause,
            zzw marker) {
        this(false, 1, 5, null, null);
    }

    @Deprecated
    public static OperationResult getSuccess() {
        return SUCCESS;
    }

    /**
     * Failures built here always carry code 1, keeping the given message and cause for the caller.
     */
    public static OperationResult failure(@NonNull String message, @NonNull Throwable cause) {
        return new OperationResult(false, 1, 5, message, cause);
    }
}
