/*
 * Callback that ScrollToTopReceiver hands the whole matching intent to.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.Intent;

import androidx.annotation.Keep;

/**
 * 回到顶部广播回调
 */

@Keep
public interface ScrollInterfaceKey {
    void process(Intent intent);
}
