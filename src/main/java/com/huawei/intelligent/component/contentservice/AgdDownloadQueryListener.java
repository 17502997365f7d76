package com.huawei.intelligent.component.contentservice;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;

import java.util.Map;

/**
 * Told the answers of the app market's download service to a download-state query.
 */
public interface AgdDownloadQueryListener {
    /**
     * @param status whether the download service is connected
     */
    void onQueryConnected(boolean status);

    /**
     * @param currConnectedStatus whether the download service is connected
     * @param taskList            the download tasks by package name
     */
    void onQuery(boolean currConnectedStatus, Map<String, TaskInfo> taskList);
}
