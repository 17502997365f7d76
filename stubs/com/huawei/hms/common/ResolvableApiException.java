/*
 * Stand-in for HMS's resolvable API error (com.huawei.hms.common): a failure the user could
 * resolve through HMS's own screen, which is not here.
 */
package com.huawei.hms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) {
        super(statusCode, message);
    }

    /** HMS's resolution screen is not here, so it can't be started. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no HMS resolution screen");
    }
}
