package com.hihonor.fitness.constants;

/**
 * An error of the wear kit, carrying one of the codes of {@link WearKitErrorCode}; unchecked, as
 * the kit's binders throw it from methods that declare none.
 */
public class WearKitException extends RuntimeException {
    private final int errorCode;

    public WearKitException(int errorCode) {
        super(WearKitErrorCode.getErrorMsgFromCode(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The remote service reports errors as an IllegalStateException whose message is one of the
     * error messages; this turns it back into its code.
     *
     * @param e the exception thrown by the remote call
     * @return the exception with the matching code, or the generic code for an unknown message
     */
    public static WearKitException convertIllegalStateException(IllegalStateException e) {
        return new WearKitException(WearKitErrorCode.getErrorCodeFromErrorMsg(e.getMessage()));
    }
}
