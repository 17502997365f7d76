/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): the
 * connection to the app market. No app market is here, so it is never connected.
 */
package com.huawei.appgallery.agd.api;

public class AgdApiClient {
    public boolean isConnected() {
        return false;
    }
}
