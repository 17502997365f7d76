/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): the
 * download calls. No app market is here, so each ends with STATUS_NOT_CONNECTED.
 */
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;

/**
 * Each download call ignores its client and request and gets, through notConnected, a
 * PendingResult whose Status carries STATUS_NOT_CONNECTED and a null response.
 */
public class AgdApi {
    /** The app market's "service not connected" status. */
    public static final int STATUS_NOT_CONNECTED = 6;

    private static PendingResult<TaskOperationResponse> notConnected() {
        return new PendingResult<>(new Status<>(STATUS_NOT_CONNECTED, null));
    }

    public static PendingResult<TaskOperationResponse> startDownloadTaskV2(AgdApiClient client,
            StartDownloadV2IPCRequest request) {
        return notConnected();
    }

    public static PendingResult<TaskOperationResponse> pauseTask(AgdApiClient client, PauseTaskIPCRequest request) {
        return notConnected();
    }

    public static PendingResult<TaskOperationResponse> resumeTask(AgdApiClient client, ResumeTaskIPCRequest request) {
        return notConnected();
    }

    public static PendingResult<TaskOperationResponse> registerDownloadCallback(AgdApiClient client,
            RegisterDownloadCallbackIPCRequest request) {
        return notConnected();
    }

    public static PendingResult<TaskOperationResponse> unregisterDownloadCallback(AgdApiClient client,
            UnregisterDownloadCallbackIPCRequest request) {
        return notConnected();
    }
}
