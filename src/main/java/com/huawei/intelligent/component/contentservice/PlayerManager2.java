package com.huawei.intelligent.component.contentservice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmPlayerStatusEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceDataEvent;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The news FM's player. A video news is heard through the platform's media player (its video's
 * sound); the other news are read by the speech engine (TtsCacheManager), which tells this player
 * when its reading starts, ends or fails. Each change of the play state goes to the service (a
 * 201 event) and each step of the progress to the float window (202).
 */
public final class PlayerManager2 {
    private static final String TAG = "PlayerManager2";

    private static final PlayerManager2 INSTANCE = new PlayerManager2();

    private final Set<PlayerListener> listeners = new CopyOnWriteArraySet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = this::postProgress;

    private MediaPlayer mediaPlayer;

    private MediaPlayer preloadPlayer;

    private String preloadNewsId;

    private NewsModel current;

    private int seekOnReady;

    private volatile int playerState = 1;

    private PlayerManager2() {
    }

    public static PlayerManager2 getInstance() {
        return INSTANCE;
    }

    public void addListener(PlayerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Makes the player of a news and starts it.
     *
     * @param playerStatus 0 play now, 1 wait for the speech engine's reading of a seek
     * @param seekPosition where a video news starts, in ms
     * @param percent where a video news starts, in percent of its length, when no position is given
     */
    public synchronized void createPlayer(NewsModel news, PlayerListener listener, int playerStatus,
            int seekPosition, int percent) {
        LogUtil.i(TAG, "createPlayer status " + playerStatus + ", percent " + percent);
        releasePlayer();
        addListener(listener);
        current = news;
        playerState = 0;
        setPlayStatus(playerStatus == 1 ? 2 : 1);
        if (!NewsFmEventPoster.isAudioType(news.getType())) {
            return;
        }
        seekOnReady = seekPosition > 0 ? -seekPosition : percent;
        if (preloadPlayer != null && news.getNewsId() != null && news.getNewsId().equals(preloadNewsId)) {
            mediaPlayer = preloadPlayer;
            preloadPlayer = null;
            if (mediaPlayer.getDuration() > 0) {
                onPrepared(mediaPlayer);
                return;
            }
        } else {
            mediaPlayer = newPlayer(news);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(this::onPrepared);
        }
    }

    /**
     * Prepares the sound of the next video news, so that it starts at once.
     */
    public synchronized void preload(NewsModel news) {
        if (news.getNewsId() == null || news.getNewsId().equals(preloadNewsId)) {
            return;
        }
        if (preloadPlayer != null) {
            preloadPlayer.release();
        }
        preloadNewsId = news.getNewsId();
        preloadPlayer = newPlayer(news);
        if (preloadPlayer != null) {
            preloadPlayer.setOnPreparedListener(player -> { });
        }
    }

    private MediaPlayer newPlayer(NewsModel news) {
        MediaPlayer player = new MediaPlayer();
        String newsId = news.getNewsId();
        player.setOnCompletionListener(done -> onComplete(newsId));
        player.setOnErrorListener((failed, what, extra) -> {
            onError(newsId, what);
            return true;
        });
        try {
            player.setDataSource(news.getVideoUrl());
            player.prepareAsync();
            return player;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.w(TAG, "no sound for news " + newsId);
            player.release();
            onError(newsId, 108);
            return null;
        }
    }

    private synchronized void onPrepared(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        int position = seekOnReady < 0 ? -seekOnReady : player.getDuration() * seekOnReady / 100;
        if (position > 0) {
            player.seekTo(position);
        }
        for (PlayerListener listener : listeners) {
            listener.onReady();
        }
    }

    /**
     * The speech engine began to read the current news.
     */
    public void onTtsStart(String newsId) {
        if (isCurrent(newsId) && NewsFmService.getData().getPlayStatus() != 3) {
            for (PlayerListener listener : listeners) {
                listener.onReady();
            }
        }
    }

    public void onTtsComplete(String newsId) {
        onComplete(newsId);
    }

    public void onTtsError(String newsId) {
        onError(newsId, 108);
    }

    private void onComplete(String newsId) {
        if (!isCurrent(newsId)) {
            return;
        }
        handler.removeCallbacks(progressTask);
        for (PlayerListener listener : listeners) {
            listener.onComplete();
        }
    }

    private void onError(String newsId, int code) {
        LogUtil.w(TAG, "play error " + code);
        if (!isCurrent(newsId)) {
            return;
        }
        playerState = 1;
        for (PlayerListener listener : listeners) {
            listener.onStatus(newsId, code);
        }
    }

    private boolean isCurrent(String newsId) {
        NewsModel news = current;
        return news != null && newsId != null && newsId.equals(news.getNewsId());
    }

    /**
     * Ready to play: plays unless the listener paused meanwhile.
     */
    public synchronized void handleReady() {
        NewsFmDataManager data = NewsFmService.getData();
        if (data.isUserPause() || data.isFocusPause()) {
            pause();
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.post(progressTask);
        }
        data.setRetryTime(0);
        setPlayStatus(3);
    }

    public synchronized void pause() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null && playerState == 0) {
            mediaPlayer.pause();
        } else {
            TtsCacheManager.getInstance().stopTts();
        }
        for (PlayerListener listener : listeners) {
            listener.onPaused();
        }
    }

    public void handlePaused() {
        setPlayStatus(4);
    }

    public synchronized void resume() {
        if (current == null) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.post(progressTask);
            setPlayStatus(3);
        } else {
            setPlayStatus(2);
            TtsCacheManager.getInstance().resumeTts();
        }
    }

    /**
     * 0 while the player can go on, 1 once it failed or was released (it must be made again).
     */
    public int getPlayerState() {
        return playerState;
    }

    public void seekToPercent(int percent) {
        MediaPlayer player = mediaPlayer;
        if (player != null && playerState == 0) {
            player.seekTo(player.getDuration() * percent / 100);
            postProgress(percent);
        }
    }

    /**
     * Plays a news again, from a place in percent of its length.
     */
    public void replay(NewsModel news, PlayerListener listener, int percent) {
        createPlayer(news, listener, 0, 0, percent);
    }

    /**
     * Tries the current news again where it stopped.
     */
    public void retry(PlayerListener listener) {
        NewsModel news = current;
        if (news != null) {
            NewsFmService.getData().setPlayStatus(7);
            replay(news, listener, NewsFmService.getData().getPlayProgress());
        }
    }

    /**
     * The news could not be played after its retries: the FM shows the error.
     */
    public void handlePlayerStatus(String newsId, int count) {
        LogUtil.w(TAG, "news failed with " + count);
        releasePlayer();
        setPlayStatus(7, count);
        NewsFmEventPoster.post(new NewsFmServiceDataEvent<>(204, count));
    }

    /**
     * The last news of the list was read.
     */
    public void onPlayListFinished() {
        setPlayStatus(6);
    }

    /**
     * @param isClose whether the FM closes (its listeners go too)
     */
    public synchronized void release(boolean isClose) {
        releasePlayer();
        TtsCacheManager.getInstance().cancelTts();
        if (preloadPlayer != null) {
            preloadPlayer.release();
            preloadPlayer = null;
            preloadNewsId = null;
        }
        current = null;
        if (isClose) {
            listeners.clear();
            TtsCacheManager.getInstance().shutdown();
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerState = 1;
    }

    public void setPlayStatus(int status) {
        setPlayStatus(status, -1);
    }

    private void setPlayStatus(int status, int errorCode) {
        NewsFmService.getData().setPlayStatus(status);
        NewsModel news = current != null ? current : NewsFmService.getData().getCurNewsItem().orElse(null);
        if (news != null) {
            NewsFmEventPoster.post(new NewsFmPlayerStatusEvent(201, status, errorCode, news));
        }
    }

    private void postProgress() {
        MediaPlayer player = mediaPlayer;
        if (player == null || playerState != 0 || !player.isPlaying() || player.getDuration() <= 0) {
            return;
        }
        postProgress(player.getCurrentPosition() * 100 / player.getDuration());
        handler.postDelayed(progressTask, 1000L);
    }

    private void postProgress(int progress) {
        NewsFmService.getData().setPlayProgress(progress);
        NewsFmEventPoster.post(new NewsFmServiceDataEvent<>(202, progress));
    }
}
