package com.huawei.intelligent.component.contentservice;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AgdMessage;

/**
 * Drives one news download control (AgdProgressButton, AgdProgressTextView) through the app
 * market's download service; the control hears back through AgdDownloadStateListener.
 */
public interface AgdAppDownloadPresenter {
    /** Registers for the app's download and install callbacks. */
    void registerDownload();

    void unregisterDownload();

    void setPosition(int position);

    void setDownloadStyle(int downloadStyle);

    /** A tap on the control: start, pause, resume or open, by the app's state. */
    void onClick();

    /**
     * Starts the download; supportFunction 4 has the market wait for Wi-Fi, 0 downloads now.
     */
    void startDownload(int supportFunction);

    /** The next start waits for Wi-Fi: its first waiting callback is not shown. */
    void reserveDownload();

    void resumeDownload();

    /** Back to the not-downloaded state. */
    void resetDownloadStatus();

    /** Tells the control the state it is in now. */
    void refreshStatus();

    void updateTaskInfo(TaskInfo taskInfo);

    void onGetMessage(AgdMessage agdMessage);

    /** The device went over to mobile data. */
    void onNetworkChanged();

    /** The page stops: callbacks end. */
    void onStop();

    /** The control left the window: callbacks end unless a download or install runs. */
    void onButtonStop();
}
