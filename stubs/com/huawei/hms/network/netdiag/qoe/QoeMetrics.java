/*
 * Stand-in for the HMS Network Kit (com.huawei.hms.network): its init and connection-pool
 * settings are kept (the app's HTTP goes through OkHttp, served); the advanced kit's network
 * quality measures need HMS Core and are never available.
 */
package com.huawei.hms.network.netdiag.qoe;

/** Link quality figures (loss rate, round trips, bandwidths, rates); all 0 when unsuccessful. */
public class QoeMetrics {
    private final boolean success;
    private int ulPkgLossRate;
    private int ulRtt;
    private int dlRtt;
    private int ulBandwidth;
    private int dlBandwidth;
    private int ulRate;
    private int dlRate;

    public QoeMetrics(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getUlPkgLossRate() {
        return ulPkgLossRate;
    }

    public int getUlRtt() {
        return ulRtt;
    }

    public int getDlRtt() {
        return dlRtt;
    }

    public int getUlBandwidth() {
        return ulBandwidth;
    }

    public int getDlBandwidth() {
        return dlBandwidth;
    }

    public int getUlRate() {
        return ulRate;
    }

    public int getDlRate() {
        return dlRate;
    }
}
