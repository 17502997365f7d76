/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the layout that hosts a native ad and
 * its download button. The ad service is not rebuilt here: the view keeps the registered ad and
 * button and passes its clicks to the click listener.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class PPSNativeView extends RelativeLayout {
    private INativeAd nativeAd;

    private AppDownloadButton downloadButton;

    private OnNativeAdStatusChangedListener statusChangedListener;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPSNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
        if (statusChangedListener != null) {
            statusChangedListener.onStatusChanged();
        }
    }

    /**
     * Binds the download button to the registered ad; false while no ad is registered.
     */
    public boolean register(AppDownloadButton button) {
        if (nativeAd == null || button == null) {
            return false;
        }
        downloadButton = button;
        button.setNativeAd(nativeAd);
        return true;
    }

    public void unregister(AppDownloadButton button) {
        if (button != null && button == downloadButton) {
            button.setNativeAd(null);
            downloadButton = null;
        }
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public void setOnNativeAdStatusChangedListener(OnNativeAdStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        setOnClickListener(listener == null ? null : listener::onClick);
    }

    public interface OnNativeAdStatusChangedListener {
        void onStatusChanged();
    }

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }
}
