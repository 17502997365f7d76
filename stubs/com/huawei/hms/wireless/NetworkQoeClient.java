/*
 * Stand-in for the HMS Wireless Kit (com.huawei.hms.wireless), which gives apps the network QoE
 * service of HMS Core. There is no HMS Core here, so there is no client to ask.
 */
package com.huawei.hms.wireless;

/** Asks HMS Core for the intent that binds its network QoE service. */
public interface NetworkQoeClient {
    /** A task giving a WirelessResult (an HMS task object). */
    Object getNetworkQoeServiceIntent();
}
