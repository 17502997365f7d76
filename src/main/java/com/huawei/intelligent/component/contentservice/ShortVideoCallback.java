package com.huawei.intelligent.component.contentservice;

import android.os.Handler;

import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ShortVideoView;

/**
 * The page that holds a short-video player view ({@link ShortVideoView}): it takes the view's
 * taps on its tool bar, and its main handler takes the view's numbered UI messages.
 */
public interface ShortVideoCallback {
    Handler getMainHandler();

    void backClick(ShortVideoView view);

    void fullScreenClick(ShortVideoView view);

    void moreImageClick();

    void shareImageClick();

    /**
     * The volume that the full-screen view's slide gesture set.
     */
    void setSoundChange(int volume);

    void setCurVideoTitleToGrey();

    void setCurVideoTitleToLight();
}
