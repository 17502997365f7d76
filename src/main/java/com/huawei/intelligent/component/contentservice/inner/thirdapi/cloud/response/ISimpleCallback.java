/*
 * Generic callback that receives a typed result or an int error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface ISimpleCallback<T> {
    void onDone(T values);

    void onFailure(int errorCode);
}
