/*
 * Stand-in for AdDownloadInfo of the Honor ad SDK (com.hihonor.adsdk): an ad app's download state (-1: none,
 * 2003-2013 and 2100: the market's download and install states) and progress.
 */
package com.hihonor.adsdk.base.appdownload;

public class AdDownloadInfo {
    private final String packageName;
    private final int status;
    private final int progress;

    public AdDownloadInfo(String packageName, int status, int progress) {
        this.packageName = packageName;
        this.status = status;
        this.progress = progress;
    }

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
