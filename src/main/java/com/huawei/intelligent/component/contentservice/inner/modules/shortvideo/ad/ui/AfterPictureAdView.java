/*
 * Inflates a layout holding a native ad container and a picture view into this view, then attaches
 * an ad to the container and exposes both child views. Each constructor chains to the
 * four-argument one, which inflates at once, so the child fields are normally set before bindAd
 * runs. bindAd looks the children up again if nativeView is null. currentDirection is only stored
 * and returned, never read here, and playPicture just calls releaseHandler on the picture view.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view.BasePicView;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;

public final class AfterPictureAdView extends BasePicView {
    public PPSNativeView nativeView;
    public ShowPictureView pictureAdView;
    public int currentDirection;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void inflateLayout(Context context) {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls on this find them.
        LayoutInflater.from(context).inflate(R.layout.item_after_picture_ad_layout, this);
        nativeView = (PPSNativeView) findViewById(R.id.after_ad_picture_layout);
        pictureAdView = (ShowPictureView) findViewById(R.id.after_ad_picture_view);
    }

    public AfterPictureAdView(Context context) {
        this(context, null);
    }

    public AfterPictureAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AfterPictureAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AfterPictureAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    public void bindAd(INativeAd ad) {
        // The fields are public and may have been cleared; the lookup restores both from the
        // inflated layout, but if the id is missing nativeView stays null and register throws a
        // NullPointerException.
        if (nativeView == null) {
            nativeView = (PPSNativeView) findViewById(R.id.after_ad_picture_layout);
            pictureAdView = (ShowPictureView) findViewById(R.id.after_ad_picture_view);
        }
        nativeView.register(ad);
    }

    public void playPicture() {
        pictureAdView.releaseHandler();
    }

    public int getCurrentDirection() {
        return currentDirection;
    }

    public PPSNativeView getNativeView() {
        return nativeView;
    }

    public ShowPictureView getPictureAdView() {
        return pictureAdView;
    }

    public void setCurrentDirection(int currentDirection) {
        this.currentDirection = currentDirection;
    }
}
