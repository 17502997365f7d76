/*
 * Callback that reports one boolean result and has no failure method.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface ReturnFlagHandle {
    void onResult(boolean flag);
}
