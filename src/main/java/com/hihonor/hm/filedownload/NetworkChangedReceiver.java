/*
 * Tells the download manager whether the device is on Wi-Fi, but only when the network type
 * differs from the one seen at the previous broadcast; the type is then remembered and logged.
 */
package com.hihonor.hm.filedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DownloadManager;
import unnamed.FileDownloadLog;
import unnamed.NetworkType;
import unnamed.NetworkUtils;

public class NetworkChangedReceiver extends BroadcastReceiver {
    public NetworkType lastNetworkType;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType currentNetworkType = NetworkUtils.getNetworkType(context);
        // lastNetworkType starts null, so the first broadcast always notifies.
        if (!currentNetworkType.equals(lastNetworkType)) {
            DownloadManager.getInstance().notifyNetState(currentNetworkType.equals(NetworkType.TYPE_WIFI));
        }
        lastNetworkType = currentNetworkType;
        FileDownloadLog.log(context, "NetworkChangedReceiver", "NetworkChanged|网络切换.." + currentNetworkType);
    }
}
