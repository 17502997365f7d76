/*
 * A small-video page holder for picture ads. It adds a full-size picture view to the base holder's
 * layout, loads the ad's first picture into it on each bind, and clears it through Glide when the
 * page is released.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player.SmallVideoPictureView;

/**
 * A picture ad's page of the small-video player: its picture over the (unused) player.
 */
public class PicAdViewHolder extends SmallVideoBaseViewHolder {
    private final SmallVideoPictureView pictureView;

    public PicAdViewHolder(Context context, Runnable shareListener) {
        super(context, shareListener);
        // The picture view goes in at child index 1 of the FrameLayout root, so it stacks above
        // the first child and below any later ones. The cast needs the base holder's itemView to
        // be a FrameLayout.
        pictureView = new SmallVideoPictureView(context);
        ((FrameLayout) itemView).addView(pictureView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindData(NewsModel model, int position, int curPlayPos, Rect insets) {
        super.bindData(model, position, curPlayPos, insets);
        pictureView.loadImg(model.getPic1());
    }

    /**
     * The page left the list: its picture is let go.
     */
    public void releaseAdImage() {
        Glide.with(itemView.getContext().getApplicationContext()).clear(pictureView.coverView);
    }
}
