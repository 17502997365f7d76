package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The short-video page's playback: the player of the video being watched (its current
 * {@link VideoPlayer2}), which the page's video view and its controls drive.
 */
public final class PlaybackManager {
    private static final String TAG = "PlaybackManager";

    private static final PlaybackManager INSTANCE = new PlaybackManager();

    private volatile VideoPlayer2 currentPlayer;

    private volatile boolean isPaused;

    /**
     * The time the video played (milliseconds) before the running span, and that span's start
     * (0: the timer is stopped).
     */
    private long playedTime;

    private long spanStart;

    /**
     * When the current player was made (milliseconds), to tell how long its first frame took.
     */
    private volatile long startTime;

    private PlaybackManager() {
    }

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The player of a video: the current one when it plays that video and may be kept, else a new
     * one (preparing its video) that becomes the current one.
     *
     * @param news          the video's news
     * @param autoPlay      whether the new player starts as soon as it is prepared
     * @param keepCurrent   whether the current player may be kept for the same video
     */
    public synchronized VideoPlayer2 obtainPlayer(NewsModel news, boolean autoPlay, boolean keepCurrent) {
        if (news == null || TextUtils.isEmpty(news.getVideoUrl())) {
            LogUtil.w(TAG, "obtainPlayer no video");
            return null;
        }
        VideoPlayer2 current = currentPlayer;
        if (keepCurrent && current != null && TextUtils.equals(current.getNewsId(), news.getNewsId())) {
            return current;
        }
        if (current != null) {
            current.release();
        }
        resetPlayedTime();
        VideoPlayer2 player = new VideoPlayer2(HiBoardAppUtils.getInstance().getAppContext(), news.getNewsId(),
                news.getVideoUrl());
        currentPlayer = player;
        startTime = System.currentTimeMillis();
        if (autoPlay) {
            player.start();
        } else {
            player.prepare();
        }
        return player;
    }

    public boolean isPlaying() {
        VideoPlayer2 player = currentPlayer;
        return player != null && player.isPlaying();
    }

    /**
     * The play button: pauses a playing video, else plays it.
     */
    public void togglePlayPause() {
        VideoPlayer2 player = currentPlayer;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void seekTo(int position) {
        VideoPlayer2 player = currentPlayer;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void stop() {
        VideoPlayer2 player = currentPlayer;
        if (player != null) {
            player.stop();
        }
    }

    public int getCurrentPosition() {
        VideoPlayer2 player = currentPlayer;
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Keeps where the video is (as its view shows it), to go on from there.
     */
    public void updatePosition(int position) {
        VideoPlayer2 player = currentPlayer;
        if (player != null) {
            player.setPlayPosition(position);
        }
    }

    public VideoPlayer2 obtainCurrentPlayer() {
        return currentPlayer;
    }

    public boolean hasCurrentPlayer() {
        return currentPlayer != null;
    }

    /**
     * Whether the page that plays is in the background: a paused page's video does not play.
     */
    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public void play() {
        VideoPlayer2 player = currentPlayer;
        if (player == null || isPaused) {
            return;
        }
        player.start();
    }

    public void pause() {
        VideoPlayer2 player = currentPlayer;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The page is left: its video stops and its player goes.
     */
    public synchronized void stopPlay() {
        stopProgressTimer();
        VideoPlayer2 player = currentPlayer;
        currentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /**
     * Lets the current player go before another video's player is made (as when the page is left).
     */
    public void resetPlayer() {
        stopPlay();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The current player draws again into its texture view (which a new page now shows).
     */
    public void refreshPlayer() {
        VideoPlayer2 player = currentPlayer;
        if (player != null) {
            player.refreshSurface();
        }
    }

    public int getDuration() {
        VideoPlayer2 player = currentPlayer;
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Counts the play time from now (the video started or went on).
     */
    public synchronized void startProgressTimer() {
        if (spanStart == 0) {
            spanStart = System.currentTimeMillis();
        }
    }

    public synchronized void stopProgressTimer() {
        if (spanStart != 0) {
            playedTime += System.currentTimeMillis() - spanStart;
            spanStart = 0;
        }
    }

    /**
     * How long (milliseconds) the current video has played, pauses left out.
     */
    public synchronized long getPlayedTime() {
        return spanStart == 0 ? playedTime : playedTime + System.currentTimeMillis() - spanStart;
    }

    private synchronized void resetPlayedTime() {
        playedTime = 0;
        spanStart = 0;
    }

    /**
     * Prepares the video's player ahead of its page (the current one is kept when it plays the
     * video already).
     *
     * @param keepCurrent whether the current player may be kept for the same video
     * @param autoPlay    whether it starts once prepared
     */
    public VideoPlayer2 preload(NewsModel news, boolean keepCurrent, boolean autoPlay) {
        return obtainPlayer(news, autoPlay, keepCurrent);
    }
}
