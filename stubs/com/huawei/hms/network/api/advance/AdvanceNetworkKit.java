/*
 * Stand-in for the HMS Network Kit (com.huawei.hms.network): its init and connection-pool
 * settings are kept (the app's HTTP goes through OkHttp, served); the advanced kit's network
 * quality measures need HMS Core and are never available.
 */
package com.huawei.hms.network.api.advance;

import com.huawei.hms.network.netdiag.qoe.QoeMetrics;

public final class AdvanceNetworkKit {
    private static final AdvanceNetworkKit INSTANCE = new AdvanceNetworkKit();

    private AdvanceNetworkKit() {
    }

    public static AdvanceNetworkKit getInstance() {
        return INSTANCE;
    }

    /** The current link quality: an unsuccessful measure, as no HMS Core is here to take it. */
    public QoeMetrics getQoeMetrics() {
        return new QoeMetrics(false);
    }
}
