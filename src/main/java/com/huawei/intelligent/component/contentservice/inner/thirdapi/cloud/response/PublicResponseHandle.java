/*
 * Callback that receives a PublicResponse on success or an int error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface PublicResponseHandle {
    void onDone(PublicResponse response);

    void onFailure(int errorCode);
}
