/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): a
 * download task, as the app market reports it.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.response;

public class TaskInfo {
    private String packageName;
    private int status;
    private int progress;

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
