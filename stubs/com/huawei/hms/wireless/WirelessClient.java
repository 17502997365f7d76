/*
 * Stand-in for the HMS Wireless Kit (com.huawei.hms.wireless), which gives apps the network QoE
 * service of HMS Core. There is no HMS Core here, so there is no client to ask.
 */
package com.huawei.hms.wireless;

import android.content.Context;

public final class WirelessClient {
    private WirelessClient() {
    }

    /** The QoE client; null, as no HMS Core is present to serve it. */
    public static NetworkQoeClient getNetworkQoeClient(Context context) {
        return null;
    }
}
