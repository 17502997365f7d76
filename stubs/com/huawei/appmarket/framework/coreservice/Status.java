/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): the
 * outcome of a call to the app market, with its status code.
 */
package com.huawei.appmarket.framework.coreservice;

import android.app.Activity;
import android.content.IntentSender;

public class Status<T> {
    private final int statusCode;
    private final T response;

    public Status(int statusCode, T response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResponse() {
        return response;
    }

    /** The market's screen that would resolve this outcome is not here. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no app market to resolve status " + statusCode);
    }
}
