package com.huawei.intelligent.component.contentservice;

/**
 * What the video ads' player ({@link VideoPlayerManager}) tells the ad view that plays: the video
 * started, plays on, paused, ended or failed (a network failure or another), its size (to fit into
 * the view's area in the view's orientation), and that its texture view is to be put back.
 */
public interface VideoPlayerListener {
    void onMediaStart();

    void onVideoSizeChanged(int videoWidth, int videoHeight, int width, int height);

    /**
     * @return the view's orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE)
     */
    int getDirection();

    void onError(boolean netError);

    void onComplete();

    void onPlaying();

    void onPause();

    void onRestore();
}
