/*
 * Stand-in for SafeBroadcastReceiver of Huawei's secure-component kit (com.huawei.secure): a
 * receiver that hands its subclass the broadcast as a SafeIntent, so that reading extras never
 * throws.
 */
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        onReceiveMsg(context, new SafeIntent(intent));
    }

    public abstract void onReceiveMsg(Context context, Intent intent);
}
