/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): a call's
 * outcome, handed to a callback as soon as one is set.
 */
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.framework.coreservice.Status;

public class PendingResult<T> {
    private final Status<T> status;

    PendingResult(Status<T> status) {
        this.status = status;
    }

    public void setResultCallback(ResultCallback<T> callback) {
        if (callback != null) {
            callback.onResult(status);
        }
    }
}
