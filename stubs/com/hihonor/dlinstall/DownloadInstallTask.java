/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): one app's download-and-install task.
 * No app market is here to run it, so starting or pausing it tells the listeners that it failed.
 */
package com.hihonor.dlinstall;

import android.content.Context;
import com.hihonor.dlinstall.ability.syncapp.AdAppReport;
import com.hihonor.dlinstall.report.DlInstallReportConfig;

public class DownloadInstallTask {
    private final String packageName;
    private final int channel;

    DownloadInstallTask(Builder builder) {
        packageName = builder.packageName;
        channel = builder.channel;
    }

    public void start() {
        DownloadInstallClient.notifyFailure(channel, packageName);
    }

    public void pause() {
        DownloadInstallClient.notifyFailure(channel, packageName);
    }

    public static class Builder {
        private final String packageName;
        private int channel;
        private String subChannel;
        private AdAppReport adAppReport;
        private DlInstallReportConfig reportConfig;
        private boolean wifiRequired;
        private boolean useDialogTip;
        private String sceneType;
        private String callerApkVer;
        private int detailType;
        private int downloadType;

        Builder(Context context, String packageName) {
            this.packageName = packageName;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSubChannel(String subChannel) {
            this.subChannel = subChannel;
            return this;
        }

        public Builder setAdAppReport(AdAppReport adAppReport) {
            this.adAppReport = adAppReport;
            return this;
        }

        public Builder setReportConfig(DlInstallReportConfig reportConfig) {
            this.reportConfig = reportConfig;
            return this;
        }

        public Builder setWifiRequired(boolean wifiRequired) {
            this.wifiRequired = wifiRequired;
            return this;
        }

        public Builder setUseDialogTip(boolean useDialogTip) {
            this.useDialogTip = useDialogTip;
            return this;
        }

        public Builder setSceneType(String sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder setCallerApkVer(String callerApkVer) {
            this.callerApkVer = callerApkVer;
            return this;
        }

        public Builder setDetailType(int detailType) {
            this.detailType = detailType;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public DownloadInstallTask build() {
            return new DownloadInstallTask(this);
        }
    }
}
