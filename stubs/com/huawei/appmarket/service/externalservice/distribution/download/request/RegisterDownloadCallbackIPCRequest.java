/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): a
 * request to be told of one app's download progress.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;

public class RegisterDownloadCallbackIPCRequest {
    private String packageName;
    private IDownloadCallback callback;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCallback(IDownloadCallback callback) {
        this.callback = callback;
    }
}
