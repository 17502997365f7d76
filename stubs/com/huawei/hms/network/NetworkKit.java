/*
 * Stand-in for the HMS Network Kit (com.huawei.hms.network): its init and connection-pool
 * settings are kept (the app's HTTP goes through OkHttp, served); the advanced kit's network
 * quality measures need HMS Core and are never available.
 */
package com.huawei.hms.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public final class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit();

    private volatile int maxIdleConnections = 5;
    private volatile long keepAliveMillis = TimeUnit.MINUTES.toMillis(5);

    private NetworkKit() {
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    /** Initialises the kit; reports success to the callback on the calling thread. */
    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(context != null);
        }
    }

    public void initConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveMillis = timeUnit.toMillis(keepAliveDuration);
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    public long getKeepAliveMillis() {
        return keepAliveMillis;
    }

    /** Told whether the kit came up. */
    public abstract static class Callback {
        public abstract void onResult(boolean success);
    }
}
