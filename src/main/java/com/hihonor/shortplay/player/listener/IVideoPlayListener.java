/*
 * Callbacks through which a player reports as playback proceeds: preparation, buffering,
 * rendering, seeking, play, pause, completion, release, size and stream changes, and errors tied
 * to the failing VideoItem. A few members push settings to the listener instead, such as
 * auto-play, fragment pause and cover time.
 */
package com.hihonor.shortplay.player.listener;

import com.hihonor.shortplay.player.bean.PlayError;
import com.hihonor.shortplay.player.bean.VideoItem;

public interface IVideoPlayListener {
    void onBufferEnd();

    void onBufferStart();

    void onBufferUpdate(int percent);

    void onError(VideoItem item, PlayError error);

    void onPlaybackStateChanged(int state);

    void onPrepareEnd();

    void onPrepareStart();

    void onRenderStart();

    void onSeekVideoSuccess(boolean success);

    /**
     * The only member that returns a value, so here the player queries the listener rather than
     * notifying it.
     */
    boolean isLooping();

    void onVideoCompleted();

    void onVideoPause();

    void onVideoPlay();

    void onVideoReleaseEnd();

    void onVideoReleaseStart();

    void onVideoSizeChanged(int width, int height);

    void calculateTimeBySpeed(float tempSpeed);

    void onSeekVideoStart(int time);

    void onSeekVideoEnd(boolean isSuccess);

    void onVideoEngineInfoCache(boolean isShow, long time);

    void onPlay();

    void setAutoPlay(boolean isAutoPlay);

    void onNeedCover();

    void onStreamChanged(int mSelectedIndex);

    void setFragmentPaused(boolean value);

    void onFetchVideoModel(int videoID, int result);

    void setCoverShowTime(long coverTime);
}
