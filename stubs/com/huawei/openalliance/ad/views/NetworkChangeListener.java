/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): told when the network of an ad video
 * view changes. The ad service is not rebuilt here.
 */
package com.huawei.openalliance.ad.views;

public interface NetworkChangeListener {
    void onNetworkConnectedOrChanged(boolean isMobileNetwork);

    void onNetworkDisconnected();
}
