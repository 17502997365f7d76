/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): where an ad's app download stands.
 */
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
    DOWNLOAD, WAITING, DOWNLOADING, PAUSE, RESUME, DOWNLOADED, DOWNLOADFAILED, INSTALLING, INSTALL,
    INSTALLED
}
