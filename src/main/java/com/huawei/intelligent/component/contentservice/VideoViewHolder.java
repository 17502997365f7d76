package com.huawei.intelligent.component.contentservice;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ShortVideoView;

/**
 * One video of the short-video page's list: its player view, a screen high.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    private final ShortVideoView shortVideoView;

    public VideoViewHolder(@NonNull ShortVideoView view) {
        super(view);
        shortVideoView = view;
    }

    public ShortVideoView getShortVideoView() {
        return shortVideoView;
    }
}
