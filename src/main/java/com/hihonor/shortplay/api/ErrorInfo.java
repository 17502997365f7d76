package com.hihonor.shortplay.api;

/**
 * Why an account request of IAccountConfig failed, handed to IAccountCallback.onError.
 */
public class ErrorInfo {
    private final int errorCode;

    private final String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
