/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): told the
 * outcome of a call.
 */
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.framework.coreservice.Status;

public interface ResultCallback<T> {
    void onResult(Status<T> status);
}
