/*
 * Stand-in for the HMS Wireless Kit (com.huawei.hms.wireless), which gives apps the network QoE
 * service of HMS Core. There is no HMS Core here, so there is no client to ask.
 */
package com.huawei.hms.wireless;

import android.content.Intent;

/** What HMS Core answers: the intent to bind its service. */
public class WirelessResult {
    private final Intent intent;

    public WirelessResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
