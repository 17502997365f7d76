/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): told what share of an ad view shows.
 */
package com.huawei.openalliance.ad.monitor.listener;

public interface ViewShowAreaListener {
    void onUpdateShowArea(int showAreaPercent);
}
