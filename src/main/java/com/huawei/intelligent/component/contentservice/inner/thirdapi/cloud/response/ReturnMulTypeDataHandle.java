/*
 * Adds a single-object onDone overload beside the inherited list version.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public interface ReturnMulTypeDataHandle extends ReturnDataHandle {
    <T> void onDone(T data);
}
