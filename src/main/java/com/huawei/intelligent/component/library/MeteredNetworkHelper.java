/*
 * Reports whether the active network is metered; a null context or a missing connectivity service
 * yields false rather than an exception.
 */
package com.huawei.intelligent.component.library;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Whether the active network is charged by traffic.
 */
public class MeteredNetworkHelper {
    public static boolean isMeteredNetwork(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return service instanceof ConnectivityManager && ((ConnectivityManager) service).isActiveNetworkMetered();
    }
}
