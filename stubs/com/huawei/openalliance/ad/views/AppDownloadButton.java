/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the download button of an app ad. The
 * ad download service is not rebuilt here: a download that the button starts fails at once, and
 * the button tells its listeners so.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;

public class AppDownloadButton extends Button implements View.OnClickListener {
    private INativeAd nativeAd;

    private AppStatus status = AppStatus.DOWNLOAD;

    private boolean allowedNonWifiNetwork = true;

    private OnNonWifiDownloadListener nonWifiDownloadListener;

    private OnDownloadStatusChangedListener statusChangedListener;

    private ButtonTextWatcher buttonTextWatcher;

    private AppDownloadButtonStyle style;

    public AppDownloadButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public AppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    void setNativeAd(INativeAd ad) {
        nativeAd = ad;
        status = AppStatus.DOWNLOAD;
        refreshStatus();
    }

    public AppStatus getStatus() {
        return status;
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle buttonStyle) {
        style = buttonStyle;
        refreshStatus();
    }

    public void setOnNonWifiDownloadListener(OnNonWifiDownloadListener listener) {
        nonWifiDownloadListener = listener;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    public void setAllowedNonWifiNetwork(boolean allowed) {
        allowedNonWifiNetwork = allowed;
    }

    public void setButtonTextWatcher(ButtonTextWatcher watcher) {
        buttonTextWatcher = watcher;
        refreshStatus();
    }

    /**
     * Shows the current status: the style of its state and the ad app's name.
     */
    public void refreshStatus() {
        if (style != null) {
            style.apply(this, status);
        }
        AppInfo appInfo = nativeAd == null ? null : nativeAd.getAppInfo();
        // This stub shows the app's name in every state, whereas the SDK's button shows a text for
        // its status, such as install or download progress, before the watcher may change it.
        CharSequence text = appInfo == null ? getText() : appInfo.getAppName();
        if (buttonTextWatcher != null) {
            text = buttonTextWatcher.beforeTextChanged(text, status);
        }
        setText(text);
    }

    @Override
    public void onClick(View view) {
        AppInfo appInfo = nativeAd == null ? null : nativeAd.getAppInfo();
        if (appInfo == null) {
            return;
        }
        // This stub always passes 0 as the file size, whereas the SDK's button passes the size of
        // the app to download.
        if (!allowedNonWifiNetwork && !isWifiConnected() && nonWifiDownloadListener != null
                && !nonWifiDownloadListener.onNonWifiDownload(appInfo, 0L)) {
            return;
        }
        continueDownload();
    }

    /**
     * Starts the ad app's download; with no ad download service here it fails at once.
     */
    public void continueDownload() {
        if (nativeAd == null) {
            return;
        }
        status = AppStatus.DOWNLOADFAILED;
        refreshStatus();
        if (statusChangedListener != null) {
            statusChangedListener.onStatusChanged(status);
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities =
                manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public interface OnNonWifiDownloadListener {
        boolean onNonWifiDownload(AppInfo appInfo, long fileSize);
    }

    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppStatus appStatus);
    }

    public interface ButtonTextWatcher {
        CharSequence beforeTextChanged(CharSequence text, AppStatus status);
    }
}
