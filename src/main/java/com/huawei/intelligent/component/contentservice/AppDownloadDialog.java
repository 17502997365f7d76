package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.app.DownloadManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgdProgressButton;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The card at the foot of a web page that offers the app its script names (its icon, name and a
 * button): the button, or the page's own call, downloads the app with the system's download
 * manager; an app that is installed is opened instead.
 */
public class AppDownloadDialog {
    private static final String TAG = "AppDownloadDialog";

    private final Context context;

    private final View container;

    private AppDownloadInfo appInfo;

    public AppDownloadDialog(Context context, View container) {
        this.context = context;
        this.container = container;
    }

    public void show(AppDownloadInfo info) {
        setAppDownloadInfo(info);
        show();
    }

    public void setAppDownloadInfo(AppDownloadInfo info) {
        appInfo = info;
    }

    /**
     * Shows the card of the app set last.
     */
    public void show() {
        AppDownloadInfo info = appInfo;
        if (container == null || info == null) {
            return;
        }
        TextView nameView = container.findViewById(R.id.app_name);
        if (nameView != null) {
            nameView.setText(info.getAppName());
        }
        ImageView iconView = container.findViewById(R.id.app_icon);
        if (iconView != null && !TextUtils.isEmpty(info.getIcon())) {
            Glide.with(context).load(info.getIcon()).into(iconView);
        }
        AgdProgressButton button = container.findViewById(R.id.download_app_widget);
        if (button != null) {
            button.setText(context.getString(R.string.download_and_install));
            button.setOnClickListener(view -> startDownload());
        }
        container.setVisibility(View.VISIBLE);
        refresh();
    }

    /**
     * The page is back in front: an app installed meanwhile is no longer offered.
     */
    public void refresh() {
        if (container != null && appInfo != null && isInstalled()) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The page goes: the card with it.
     */
    public void dismiss() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void startDownload() {
        if (appInfo == null) {
            return;
        }
        if (isInstalled()) {
            AppUtil.launchApp(appInfo.getPackageName());
            return;
        }
        if (TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            LogUtil.w(TAG, "startDownload, no address to download from");
            return;
        }
        DownloadManager downloadManager = context.getSystemService(DownloadManager.class);
        if (downloadManager == null) {
            LogUtil.w(TAG, "startDownload, no download manager");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appInfo.getDownloadUrl()));
        request.setTitle(appInfo.getAppName());
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
        LogUtil.i(TAG, "startDownload " + appInfo);
    }

    private boolean isInstalled() {
        return !TextUtils.isEmpty(appInfo.getPackageName())
                && AppUtil.isAppInstalled(context, appInfo.getPackageName());
    }
}
