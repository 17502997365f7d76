/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the frame around a picture-and-text feed ad, which reports the
 * ad's exposure and clicks. No ad is loaded here; it holds what it is bound to.
 */
package com.hihonor.adsdk.picturetextad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;

public class PictureTextAdRootView extends FrameLayout {
    private PictureTextExpressAd ad;
    private View adCloseView;
    private DislikeItemClickListener dislikeItemClickListener;

    public PictureTextAdRootView(Context context) {
        this(context, null);
    }

    public PictureTextAdRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureTextAdRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindRootView(PictureTextExpressAd ad) {
        this.ad = ad;
    }

    public void setAd(PictureTextExpressAd ad) {
        this.ad = ad;
    }

    public void setAdCloseView(View adCloseView) {
        this.adCloseView = adCloseView;
    }

    public void setDislikeItemClickListener(DislikeItemClickListener listener) {
        dislikeItemClickListener = listener;
    }
}
