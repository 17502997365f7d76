/*
 * Callback that receives a response with a cloud-origin flag, or an error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface AdsReturnDataHandle {
    void onDone(PublicResponse response, Boolean isFromCloud);
    void onFailure(int errorCode);
}
