/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the "ad" flag with its close button on a feed ad. Tapping it
 * opens the ad's "not interested" panel, which only a loaded ad has.
 */
package com.hihonor.adsdk.base.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.hihonor.adsdk.base.api.feed.AdDislike;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

public class AdFlagCloseView extends ImageView {
    private PictureTextExpressAd ad;

    public AdFlagCloseView(Context context) {
        this(context, null);
    }

    public AdFlagCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFlagCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            AdDislike dislike = ad == null ? null : ad.getAdDislike();
            if (dislike != null) {
                dislike.onShow();
            }
        });
    }

    public void setNativeAd(PictureTextExpressAd ad) {
        this.ad = ad;
        setVisibility(ad == null || ad.getCloseFlag() == 0 ? VISIBLE : GONE);
    }

    public void bindCloseView(PictureTextExpressAd ad) {
        setNativeAd(ad);
    }

    public void bindFlagCloseView(PictureTextExpressAd ad) {
        setNativeAd(ad);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setCloseIconDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void dismissDislike() {
        AdDislike dislike = ad == null ? null : ad.getAdDislike();
        if (dislike != null) {
            dislike.onCancel();
        }
    }
}
