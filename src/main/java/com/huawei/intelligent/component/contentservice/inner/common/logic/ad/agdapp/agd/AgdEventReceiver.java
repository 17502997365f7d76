/*
 * Hands each received intent, unchanged, to the process-wide event dispatcher singleton; the
 * receiver does no filtering of its own and never uses the context argument.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.agd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;

/**
 * 将收到的AGD广播转交给事件分发器处理
 */
public class AgdEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AgdEventDispatcher.getInstance().handleEvent(intent);
    }
}
