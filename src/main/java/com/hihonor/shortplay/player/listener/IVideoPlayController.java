/*
 * Contract for driving one video's playback: starting, pausing, seeking and muting, releasing the
 * engine, attaching a Surface, and querying state, size, position and duration.
 */
package com.hihonor.shortplay.player.listener;

import android.view.Surface;

import com.hihonor.shortplay.player.helper.MediaDecoderHelper;

public interface IVideoPlayController {
    void play();

    void play(float speed);

    void mute();

    void unMute();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    void pause(boolean isFragmentPause);

    void setStartTime(int startTime);

    int getCurrentPlaybackTime();

    void seek(int sec);

    void setAutoPlay();

    boolean isLooping();

    /**
     * loading cover.
     */
    String getCover();

    void release();

    void release(boolean clearSurface);

    /**
     * Returns nothing; the frame is delivered later as a Bitmap through the given listener.
     */
    void doSnapShot(MediaDecoderHelper.OnVideoFrameListener frameListener);

    float getDuration();

    void setSurface(Surface surface);

    int getHeight();

    int getWidth();

    boolean isVideoEngineValid();

    /**
     * Set the time length for automatic switch cover.
     */
    void setCoverShowTime(long showTime);
}
