/*
 * Stand-in for HMS's trusted-service kit (com.huawei.hms.support.api.tss): the entry to its
 * client. HMS Core is not on this device.
 */
package com.huawei.hms.support.api.tss;

import android.content.Context;

public class HmsTss {
    public static TssClient getTssClient(Context context) {
        return new TssClient();
    }
}
