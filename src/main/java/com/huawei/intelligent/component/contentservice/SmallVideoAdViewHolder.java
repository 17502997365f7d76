package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * A video ad's page of the small-video player.
 */
public class SmallVideoAdViewHolder extends SmallVideoBaseViewHolder {
    public SmallVideoAdViewHolder(Context context, Runnable shareListener) {
        super(context, shareListener);
    }

    /**
     * The page left the list: its cover is let go.
     */
    public void releaseAd() {
        Glide.with(itemView.getContext().getApplicationContext()).clear(getPlayerView().getVideoCover());
    }
}
