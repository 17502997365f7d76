/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt: an error, with its code (e()) and
 * reason (f()), as the SDK's obfuscated calls name them.
 */
package com.hihonor.honorid.core.helper.handler;

public class ErrorStatus {
    private final int errorCode;
    private final String errorReason;

    public ErrorStatus(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int e() {
        return errorCode;
    }

    public String f() {
        return errorReason;
    }
}
