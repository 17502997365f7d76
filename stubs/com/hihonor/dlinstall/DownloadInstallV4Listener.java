/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): told how downloads and installs go.
 */
package com.hihonor.dlinstall;

import android.os.Bundle;

public interface DownloadInstallV4Listener {
    void onServiceShutdown();

    void onDownloadStart(int channel, String packageName);

    void onDownloadStart(int channel, String packageName, long currentSize, long totalSize, int ownerVa);

    void onDownloadWaiting(int channel, String packageName);

    void onDownloadWaiting(int channel, String packageName, long currentSize, long totalSize, int ownerVa, int waitType);

    void onDownloadProgress(int channel, String packageName, long currentSize, long totalSize, float progress);

    void onDownloadProgress(int channel, String packageName, long currentSize, long totalSize, float progress,
            int ownerVa);

    void onDownloadPause(int channel, String packageName);

    void onDownloadPause(int channel, String packageName, long currentSize, long totalSize, int ownerVa);

    void onDownloadSuccess(int channel, String packageName);

    void onDownloadSuccess(int channel, String packageName, int ownerVa);

    void onDownloadFail(int channel, String packageName, int errorCode, String errorMsg);

    void onDownloadFail(int channel, String packageName, int errorCode, String errorMsg, int ownerVa);

    void onInstallStart(int channel, String packageName);

    void onInstallSuccess(int channel, String packageName);

    void onInstallFail(int channel, String packageName, int errorCode, String errorMsg);

    void onTrafficDownload(int channel, String packageName);

    void onDownloadInstallCallback(int event, Bundle bundle);

    void onFailResult(int channel, String packageName, int errorCode, String errorMsg);
}
