/*
 * Stand-in for HMS's resolvable API error (com.huawei.hms.common): a failure the user could
 * resolve through HMS's own screen, which is not here.
 */
package com.huawei.hms.common;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) {
        super(statusCode, message);
    }
}
