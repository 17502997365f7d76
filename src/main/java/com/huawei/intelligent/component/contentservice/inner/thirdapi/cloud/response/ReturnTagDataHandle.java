/*
 * Callback that passes an Object tag along with each result or error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface ReturnTagDataHandle<T> {
    void onDone(T data, Object tag);

    void onFailure(int errorCode, Object tag);
}
