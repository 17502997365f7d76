package com.huawei.intelligent.component.contentservice;

import android.view.View;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;

/**
 * Ties an ad's download button to the area that the user taps to download.
 */
public final class AdDownloadHelper {
    private AdDownloadHelper() {
    }

    /**
     * Keeps a download's tap area in step with its button: the area takes taps only while the
     * app is not being fetched or installed. Downloads over mobile data are not started from it
     * (the button allows none), and the button shows its own texts.
     */
    public static class DownloadHotAreaListener implements AppDownloadButton.OnNonWifiDownloadListener,
            AppDownloadButton.OnDownloadStatusChangedListener, AppDownloadButton.ButtonTextWatcher {
        private final AppDownloadButton button;

        private final View hotArea;

        public DownloadHotAreaListener(AppDownloadButton button, View hotArea) {
            this.button = button;
            this.hotArea = hotArea;
        }

        @Override
        public boolean onNonWifiDownload(AppInfo appInfo, long fileSize) {
            return false;
        }

        @Override
        public void onStatusChanged(AppStatus appStatus) {
            if (hotArea == null) {
                return;
            }
            boolean busy = appStatus == AppStatus.WAITING || appStatus == AppStatus.DOWNLOADING
                    || appStatus == AppStatus.INSTALLING;
            hotArea.setEnabled(!busy);
            button.setEnabled(!busy || appStatus == AppStatus.DOWNLOADING);
        }

        @Override
        public CharSequence beforeTextChanged(CharSequence text, AppStatus status) {
            return text;
        }
    }
}
