/*
 * Callback that SystemKeyReceiver calls with the reason extra of each broadcast.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import androidx.annotation.Keep;

/**
 * 系统广播注册回调
 */

@Keep
public interface InterfaceKey {
    void process(String action);
}
