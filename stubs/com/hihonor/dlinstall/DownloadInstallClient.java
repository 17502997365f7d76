/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the client of the app market's
 * download service. No app market is here: its agreement is unsigned, every app stands at
 * DINoneState, it knows no app, its pages don't open, and tasks fail with ERROR_NO_MARKET.
 */
package com.hihonor.dlinstall;

import android.content.Context;
import com.hihonor.dlinstall.clone.AppInfoList;
import com.hihonor.dlinstall.state.DINoneState;
import com.hihonor.dlinstall.state.DIState;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadInstallClient {
    public static final int ERROR_NO_MARKET = -1;

    private static final List<DownloadInstallV4Listener> LISTENERS = new CopyOnWriteArrayList<>();

    public static DownloadInstallTask.Builder newTaskBuilder(Context context, String packageName) {
        return new DownloadInstallTask.Builder(context, packageName);
    }

    public static boolean checkMarketAgreementSigningStatus(Context context) {
        return false;
    }

    public static List<DIState> getStatuses(Context context, List<String> packageNames) {
        List<DIState> states = new ArrayList<>();
        if (packageNames != null) {
            for (String packageName : packageNames) {
                states.add(new DINoneState(packageName));
            }
        }
        return states;
    }

    public static AppInfoList getAppInfo(Context context, List<String> packageNames) {
        return new AppInfoList();
    }

    public static boolean openTrafficDownloadPage(Context context, int channel, String packageName) {
        return false;
    }

    public static boolean openDispatchDetailPage(Context context, Object dispatchInfo) {
        return false;
    }

    public static void registerListener(DownloadInstallV4Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterListener(DownloadInstallV4Listener listener) {
        LISTENERS.remove(listener);
    }

    static void notifyFailure(int channel, String packageName) {
        for (DownloadInstallV4Listener listener : LISTENERS) {
            listener.onFailResult(channel, packageName, ERROR_NO_MARKET, "no app market");
        }
    }
}
