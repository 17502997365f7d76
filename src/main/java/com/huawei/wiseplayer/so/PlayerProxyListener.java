package com.huawei.wiseplayer.so;

/**
 * Told of the OTT proxy's events (DNS, redirect, connection and download codes).
 */
public interface PlayerProxyListener {
    void onProxyCallBack(int eventCode);
}
