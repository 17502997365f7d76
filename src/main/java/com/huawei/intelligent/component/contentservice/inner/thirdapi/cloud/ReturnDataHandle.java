/*
 * Callback contract that delivers either a typed result or an integer error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud;

import androidx.annotation.Keep;

@Keep
public interface ReturnDataHandle<T> {
    void onDone(T result);

    void onFailure(int errorCode);
}
