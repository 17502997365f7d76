/*
 * Builds a video ad's page of the small-video player on top of the base page: an ad info view
 * pinned to the page's bottom, lifted 96 dp, shows the ad's title and a download button. Binding
 * runs the base binding first, then fills the info view; releaseAd drops the cover's Glide image
 * when the page leaves the list.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player.SmallVideoAdInfoView;

/**
 * A video ad's page of the small-video player: the ad's title and download button over the video.
 */
public class SmallVideoAdViewHolder extends SmallVideoBaseViewHolder {
    private static final int INFO_BOTTOM_DP = 96;

    private final SmallVideoAdInfoView adInfoView;

    public SmallVideoAdViewHolder(Context context, Runnable shareListener) {
        super(context, shareListener);
        adInfoView = new SmallVideoAdInfoView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The dp helper turns 96 dp into pixels for this screen, for example 288 px at density 3.
        params.bottomMargin = dp(context, INFO_BOTTOM_DP);
        ((FrameLayout) itemView).addView(adInfoView, params);
    }

    @Override
    public void bindData(NewsModel model, int position, int curPlayPos, Rect insets) {
        super.bindData(model, position, curPlayPos, insets);
        adInfoView.setTitle(model.getNewsTitle());
        // The button shows only when both the native ad and its app info exist; a missing native
        // ad hides it rather than failing.
        adInfoView.setAdDownloadBtShow(model.getNativeAd() != null && model.getNativeAd().getAppInfo() != null);
    }

    /**
     * The page left the list: its cover is let go.
     */
    public void releaseAd() {
        // Clearing through the application context, as bindData loads through it, cancels any
        // pending cover load and frees the image.
        Glide.with(itemView.getContext().getApplicationContext()).clear(getPlayerView().getVideoCover());
    }
}
