package com.huawei.intelligent.component.agcardservice;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Optional;

/**
 * Holds the one client of the app market's download service that the download buttons share.
 * A connect answers 0 once the client is connected, else the market's status code.
 */
public class ApiClientHolder {
    private static final String TAG = "ApiClientHolder";

    private AgdApiClient client;

    public synchronized Optional<AgdApiClient> getClient() {
        if (client == null) {
            client = new AgdApiClient();
        }
        return Optional.of(client);
    }

    public void connect(ApiClientListener listener) {
        AgdApiClient agdApiClient = getClient().get();
        int result = agdApiClient.isConnected() ? 0 : AgdApi.STATUS_NOT_CONNECTED;
        LogUtil.i(TAG, "connect result " + result);
        if (listener != null) {
            listener.onConnectResult(result);
        }
    }

    public synchronized void disconnect() {
        client = null;
    }
}
