/*
 * Stand-in for the Global Route Service SDK (com.hihonor.framework.network.grs): its static entry over one shared
 * client, which finds no route ("").
 */
package com.hihonor.framework.network.grs;

import android.content.Context;

public class GrsApi {
    private static volatile GrsClient client;

    public static int grsSdkInit(Context context, GrsBaseInfo info) {
        client = new GrsClient(context, info);
        return 0;
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        GrsClient current = client;
        return current == null ? "" : current.synGetGrsUrl(serviceName, key);
    }
}
