/*
 * Callback that receives a list of any element type, or an error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import java.util.List;

public interface ReturnDataHandle {
    <T> void onDone(List<T> list);

    void onFailure(int errorCode);
}
