package com.huawei.intelligent.component.library;

import com.huawei.appgallery.agd.api.AgdApiClient;

import java.util.Optional;

/**
 * Holds the content service's client of the app market's distribution service, which app cards
 * use to open an app's detail page or download it. No app market answers on this device (see the
 * distribution SDK's stand-in): the client is never connected, so a connect request reports
 * failure to its callback.
 */
public final class HAGDelegateProxy {
    public static final int RESULT_CONNECTED = 0;

    public static final int RESULT_NOT_CONNECTED = -1;

    private static final HAGDelegateProxy INSTANCE = new HAGDelegateProxy();

    private final AgdApiClient client = new AgdApiClient();

    public static HAGDelegateProxy getInstance() {
        return INSTANCE;
    }

    public Optional<AgdApiClient> getAgApiClient() {
        return Optional.of(client);
    }

    public void connectService(HAGCallback callback) {
        if (callback != null) {
            callback.onResult(client.isConnected() ? RESULT_CONNECTED : RESULT_NOT_CONNECTED);
        }
    }
}
