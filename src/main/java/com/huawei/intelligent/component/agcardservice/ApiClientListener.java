package com.huawei.intelligent.component.agcardservice;

/**
 * Told the outcome of a connect to the app market's download service: 0 when connected, else the
 * market's status code (4 when the app market is deactivated).
 */
public interface ApiClientListener {
    void onConnectResult(int connectResult);
}
