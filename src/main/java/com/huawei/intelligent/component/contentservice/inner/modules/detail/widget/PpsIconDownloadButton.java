/*
 * Drives a download button for the ad carried by a news item, tied to a native ad view supplied
 * separately. setNativeAdView must come before setData: bindNativeAd skips binding when no view is
 * set, and the visibility step calls into that view. setData binds the item's ad and a status
 * listener, styles the button, installs a listener for downloads off WiFi, then shows or hides the
 * button by the item's template. Off WiFi a confirmation dialog shows the file size; confirming
 * lifts the WiFi restriction and resumes the download. While the dialog is up, a local broadcast
 * with the orientation action dismisses it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ContentManager;
import com.huawei.intelligent.component.contentservice.DialogManager2;
import com.huawei.intelligent.component.contentservice.AppDownloadButtonStyle;
import com.huawei.intelligent.component.contentservice.NewsChannel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgdAppDownloadCallback;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.ChannelBase;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

import unnamed.AdStatusListener;

/**
 * PPS下载按键
 */
 // CHECKSTYLE:OFF
public class PpsIconDownloadButton extends AppDownloadButton {
    private static final String TAG = "PpsIconDownloadButton";

    /**
     * The same action string builds the receiver's filter and is matched again in onReceive.
     */
    private static final String ORIENTATION_CHANGE = "com.huawei.intelligent.ORIENTATION_CHANGE";

    /**
     * Taken from the item in setData; null when the item has no ad.
     */
    public INativeAd mNativeAd;

    /**
     * Supplied by setNativeAdView; the button registers and unregisters itself with this view.
     */
    public PPSNativeView mNativeAdView;

    /**
     * Passed to the news channel's updateItem by updateNewsChannelItem.
     */
    public NewsModel mNewsModel;

    public PpsIconDownloadButton(Context context) {
        super(context);
    }

    public PpsIconDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PpsIconDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据模板显示/隐藏下载按钮
     *
     * @param data NewsModel
     */
    public final void updateDownloadVisibility(NewsModel data) {
        // Without an ad nothing changes, so the button keeps whatever visibility it had before.
        if (mNativeAd != null) {
            LogUtil.d(TAG, "template:" + data.getTemplate());
            // Templates of 200 and above show the button; for example, template 150 unregisters
            // the button from the ad view and hides it.
            if (data.getTemplate() >= 200) {
                showDownloadLayout();
            } else {
                mNativeAdView.unregister(this);
                setVisibility(GONE);
                LogUtil.d(TAG, "mDownloadLayout is gone");
            }
        }
    }

    public final void showDownloadLayout() {
        LogUtil.d(TAG, "mDownloadLayout is visible");
        // Visibility follows the registration result: on failure the button is hidden, and
        // refreshStatus runs only after a successful registration.
        if (mNativeAdView.register(this)) {
            setVisibility(VISIBLE);
            refreshStatus();
        } else {
            setVisibility(GONE);
        }
    }

    public void setupDownloadButton(NewsModel data) {
        setAppDownloadButtonStyle(new AppDownloadButtonStyle(HiBoardAppUtils.getInstance().getThemeContext()));
        // A new listener is created on every setup call and handles both the non-WiFi prompt and
        // status changes.
        DownloadListener downloadListener = new DownloadListener();
        setOnNonWifiDownloadListener(downloadListener);
        setOnDownloadStatusChangedListener(downloadListener);
        // 不允许非WiFi下直接下载
        setAllowedNonWifiNetwork(false);
        updateDownloadVisibility(data);
    }

    public void setData(NewsModel newsModel) {
        // A null item leaves all fields and the button state unchanged.
        if (newsModel == null) {
            return;
        }

        mNewsModel = newsModel;
        mNativeAd = newsModel.getNativeAd();
        if (mNativeAd != null) {
            // Binding happens only when the item has an ad, but setupDownloadButton runs either
            // way.
            bindNativeAd(mNativeAd);
            LogUtil.d(TAG, "mNativeAd:" + mNativeAd);
        }
        setupDownloadButton(newsModel);
    }

    public void bindNativeAd(INativeAd ad) {
        if (ad == null || mNativeAdView == null) {
            return;
        }
        mNativeAdView.register(ad);
        registerAdStatusListener();
    }

    public void setNativeAdView(PPSNativeView nativeAdView) {
        this.mNativeAdView = nativeAdView;
    }

    public void registerAdStatusListener() {
        // Each call installs a new listener built around this button.
        mNativeAdView.setOnNativeAdStatusChangedListener(new AdStatusListener(this));
    }

    /**
     * 广告状态变化时刷新信息流中对应的条目
     *
     * @param button 下载按钮
     */
    public static void refreshChannelItem(PpsIconDownloadButton button) {
        // Static entry point for callers outside the instance, forwarding to the private
        // updateNewsChannelItem.
        button.updateNewsChannelItem();
    }

    /**
     * downloadlistener
     */
    public class DownloadListener implements OnNonWifiDownloadListener, OnDownloadStatusChangedListener {
        /**
         * 屏幕旋转广播接收器
         */
        public BroadcastReceiver mOrientationReceiver;

        @Override
        public boolean onNonWifiDownload(AppInfo info, long fileSize) {
            // Returns false after opening the dialog; the download is resumed by continueDownload
            // in the dialog's confirm path.
            showMobileDownloadDialog(fileSize);
            return false;
        }

        /**
         * 非wifi下, 给出弹窗
         *
         * @param fileSize 文件大小
         */
        public final void showMobileDownloadDialog(long fileSize) {
            LogUtil.i(TAG, "showDownloadTipDialog:");
            Context context = getContext();
            if (context != null) {
                // The instanceof check guards the cast below; a context without a layout inflater
                // logs a warning and shows no dialog.
                if (!(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater)) {
                    LogUtil.w(TAG, "showDownloadTipDialog, LayoutInflater parse failed");
                    return;
                }
                LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflate.inflate(R.layout.start_mobile_download_dialog, null);
                if (!(view instanceof ViewGroup)) {
                    LogUtil.w(TAG, "showDownloadTipDialog, ViewGroup parse failed");
                    return;
                }
                ViewGroup contentView = (ViewGroup) view;
                TextView text = contentView.findViewById(R.id.hag_unlink_dialog_content);
                // The message is built from a string resource filled with the file size formatted
                // by ActivityHelper.formatSize.
                text.setText(context.getString(R.string.content_dataconfirmation,
                        ActivityHelper.formatSize(fileSize)));

                String dialogTitle = ResourceUtil.getString(R.string.popwindow_title_prompt, "");
                String positiveString = ResourceUtil.getString(android.R.string.ok, "");
                String negativeString = ResourceUtil.getString(android.R.string.cancel, "");

                // 弹窗显示期间注册屏幕旋转广播, 弹窗消失时注销
                registerOrientationReceiver();
                // The receiver is registered before the dialog is shown, so a rotation at any
                // point while it is open can dismiss it.
                DialogManager2.getInstance().showDialog(contentView, dialogTitle, positiveString, negativeString,
                        new AgdAppDownloadCallback() {
                            @Override
                            public void onClickResult(boolean isContinue) {
                                if (isContinue) {
                                    LogUtil.i(TAG, "download continue");
                                    // The restriction is lifted before continueDownload so that
                                    // the resumed download goes ahead off WiFi.
                                    setAllowedNonWifiNetwork(true);
                                    continueDownload();
                                } else {
                                    LogUtil.i(TAG, "download cancel");
                                }
                            }

                            // Unregistering here pairs with the registration above; the null guard
                            // in unregisterOrientationReceiver makes a second call harmless.
                            @Override
                            public void onDialogDismiss() {
                                // 屏幕方向改变了, 弹窗也就退出了，所以这里要unregister一下
                                unregisterOrientationReceiver();
                            }
                        });

            }
        }

        /**
         * 注册屏幕旋转广播接收器
         **/
        public final void registerOrientationReceiver() {
            // mOrientationReceiver is non-null exactly while a receiver is registered, so repeated
            // calls never register a second one.
            if (mOrientationReceiver == null) {
                mOrientationReceiver = new OrientationReceiver();
                IntentFilter orientationChangeFilter = new IntentFilter(ORIENTATION_CHANGE);
                // A local broadcast manager on the app context only delivers broadcasts sent
                // within this app.
                LocalBroadcastManager.getInstance(HiBoardAppUtils.getInstance().getAppContext())
                        .registerReceiver(mOrientationReceiver, orientationChangeFilter);
                LogUtil.i(TAG, "register orientation change receiver");
            }
        }

        public final void unregisterOrientationReceiver() {
            if (mOrientationReceiver != null) {
                LocalBroadcastManager.getInstance(HiBoardAppUtils.getInstance().getAppContext())
                        .unregisterReceiver(mOrientationReceiver);
                // Clearing the field allows registerOrientationReceiver to register again for the
                // next dialog.
                mOrientationReceiver = null;
                LogUtil.i(TAG, "unregisterReceiver orientation change receiver");
            }
        }

        /**
         * Empty: a status change causes no action in this listener.
         */
        @Override
        public void onStatusChanged(AppStatus appStatus) {
        }

        /**
         * 屏幕旋转广播接收器内部类
         */
        public class OrientationReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CHECKSTYLE:OFF
                if (intent == null) {
                    LogUtil.w(TAG, "onReceive intent is null");
                    return;
                }
                String action = intent.getAction();
                LogUtil.i(TAG, "onReceive() mOrientationReceiver : action = " + action);
                // Any other action is logged and otherwise ignored.
                if (ORIENTATION_CHANGE.equals(action)) {
                    DialogManager2.getInstance().dismissDialog();
                }
            } // CHECKSTYLE:ON
        }
    }

    private void updateNewsChannelItem() {
        LogUtil.i(TAG, "OnNativeAdStatusChangedListener");
        // Looks up the channel under id 3 and refreshes this item only when that channel is a
        // NewsChannel; otherwise it only logs.
        ChannelBase channelBase = ContentManager.getInstance().getChannelManager().getChannel(3);
        if (channelBase instanceof NewsChannel) {
            LogUtil.i(TAG, "updateItem ad");
            NewsChannel newsChan = (NewsChannel) channelBase;
            newsChan.updateItem(mNewsModel);
        } else {
            LogUtil.i(TAG, "channelNews is null");
        }
    }
}
// CHECKSTYLE:ON
