/*
 * Callback whose onDone is generic per call, so it accepts any data type.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface ReturnCategoryHandle {
    <T> void onDone(T data);

    void onFailure(int errorCode);
}
