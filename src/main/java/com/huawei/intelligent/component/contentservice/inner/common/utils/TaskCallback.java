/*
 * Generic single-method callback that receives one result of type T.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import androidx.annotation.Keep;

/**
 * Description: 回调接口
 */
@Keep
public interface TaskCallback<T> {
    void onCallback(T pT);
}
