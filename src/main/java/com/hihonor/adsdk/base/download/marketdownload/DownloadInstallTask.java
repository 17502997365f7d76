package com.hihonor.adsdk.base.download.marketdownload;

/**
 * The app download that belongs to an ad: the package that the ad promotes.
 */
public class DownloadInstallTask {
    private final String packageName;

    public DownloadInstallTask(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
