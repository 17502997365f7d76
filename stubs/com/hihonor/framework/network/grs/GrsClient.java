/*
 * Stand-in for the Global Route Service SDK (com.hihonor.framework.network.grs): looks up a service's URL. The
 * route servers can't be reached from here and no route list ships with the SDK stand-in, so no
 * route is found: synchronous lookups give "" (an empty map), asynchronous ones fail with
 * ERROR_NO_ROUTE, and callers fall back to their own defaults.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import java.util.Collections;
import java.util.Map;

public class GrsClient {
    public static final int ERROR_NO_ROUTE = -1;

    public GrsClient() {
    }

    public GrsClient(Context context, GrsBaseInfo info) {
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return "";
    }

    public Map<String, String> synGetGrsUrls(String serviceName) {
        return Collections.emptyMap();
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        if (callBack != null) {
            callBack.onCallBackFail(ERROR_NO_ROUTE);
        }
    }

    /** No route is cached here, so there is nothing to expire. */
    public boolean forceExpire() {
        return true;
    }

    /** No route is stored here, so there is nothing to clear. */
    public void clearSp() {
    }
}
