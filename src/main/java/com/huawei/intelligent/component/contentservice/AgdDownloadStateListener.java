package com.huawei.intelligent.component.contentservice;

/**
 * A download control of the app market's apps, told each change of its app's download and
 * install state.
 */
public interface AgdDownloadStateListener {
    void onDownloadProgress(int progress, String type);

    void onWaitDownload(int progress, String type);

    void onKeepWait(int progress, String type);

    void onDownloadPaused(int progress, String type);

    void onPauseWithProgress(int progress, String type);

    void setInstallingStatus(String type);

    void setInstalledStatus(String packageName);

    void setProtocolError();

    void onButtonRetry();

    void onInstallRetry();

    /**
     * Asks the user the first time before downloading over mobile data.
     */
    void showFirstTipDialog();

    /**
     * Asks the user again before resuming a download over mobile data.
     */
    void showSecondTipDialog();
}
