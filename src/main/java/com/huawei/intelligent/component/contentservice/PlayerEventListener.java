package com.huawei.intelligent.component.contentservice;

/**
 * Told what the small-video player ({@link VideoPlayerManager2}) does; calls may come from any
 * thread.
 */
public interface PlayerEventListener {
    void onStart();

    void onPause();

    void onComplete();

    void onIdle();

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    /**
     * The first frame of the video was drawn.
     */
    void onFirstFrame();

    /**
     * @return whether the error was handled
     */
    boolean onError(int errorWhat, int errorExtra);

    void onBufferStart();

    void onBufferComplete();
}
