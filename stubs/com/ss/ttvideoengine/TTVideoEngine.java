/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): the playback engine. The video
 * engine is not rebuilt and its licence is refused, so nothing is decoded: the engine keeps what
 * it is given (surface, source, mute, looping, start time, speed), reports itself stopped, and
 * tells its callbacks when it is played, paused, sought or released. Cache keys are real MD5s.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.strategy.EngineStrategyListener;
import com.ss.ttvideoengine.strategy.source.StrategySource;
import com.ss.ttvideoengine.utils.Error;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    /** The error that playing gives: there is no decoder here. */
    public static final int ERROR_NO_DECODER = -499999;

    private static final List<StrategySource> STRATEGY_SOURCES = new CopyOnWriteArrayList<>();
    private static EngineStrategyListener engineStrategyListener;

    private final List<VideoEngineCallback> callbacks = new CopyOnWriteArrayList<>();
    private Surface surface;
    private StrategySource strategySource;
    private PlaybackParams playbackParams;
    private VideoInfoListener videoInfoListener;
    private VideoEngineInfoListener videoEngineInfoListener;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int startTime;
    private int currentTime;
    private boolean looping;
    private boolean mute;
    private boolean released;

    public TTVideoEngine(Context context, int type) {
    }

    public static void setIntValue(int key, int value) {
    }

    public static void enableEngineStrategy(int strategyType, int scene) {
    }

    public static void setStrategySources(List<StrategySource> sources) {
        STRATEGY_SOURCES.clear();
        if (sources != null) {
            STRATEGY_SOURCES.addAll(sources);
        }
    }

    public static void addStrategySources(List<StrategySource> sources) {
        if (sources != null) {
            STRATEGY_SOURCES.addAll(sources);
        }
    }

    public static void clearAllStrategy() {
        STRATEGY_SOURCES.clear();
    }

    public static void setEngineStrategyListener(EngineStrategyListener listener) {
        engineStrategyListener = listener;
    }

    /** No engine is rendered ahead here, so there is none to hand over. */
    public static TTVideoEngine getPreRenderEngine(StrategySource source) {
        return null;
    }

    /** Preloading is not rebuilt: the task is not run. */
    public static void addTask(PreloaderURLItem item) {
    }

    public static String computeMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public void setIntOption(int key, int value) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDisplayMode(View view, int mode) {
    }

    public void setStrategySource(StrategySource source) {
        strategySource = source;
    }

    public void configResolution(Resolution resolution) {
    }

    public void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        currentTime = startTime;
    }

    public void setVideoEngineCallback(VideoEngineCallback callback) {
        callbacks.clear();
        addVideoEngineCallback(callback);
    }

    public void addVideoEngineCallback(VideoEngineCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeVideoEngineCallback(VideoEngineCallback callback) {
        callbacks.remove(callback);
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        videoInfoListener = listener;
    }

    public void setVideoEngineInfoListener(VideoEngineInfoListener listener) {
        videoEngineInfoListener = listener;
    }

    /** Nothing is decoded, so playing fails at once with an error; the engine stays stopped. */
    public void play() {
        if (released) {
            return;
        }
        // The state moves to PLAYBACK_STATE_ERROR (3), and each registered callback gets onError
        // with ERROR_NO_DECODER, whereas the real engine prepares the source and starts playing
        // it.
        setState(PLAYBACK_STATE_ERROR);
        for (VideoEngineCallback callback : callbacks) {
            callback.onError(new Error(ERROR_NO_DECODER, "no video engine"));
        }
    }

    public void pause() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            setState(PLAYBACK_STATE_PAUSED);
        }
    }

    public void seekTo(int msec, SeekCompletionListener listener) {
        // Only the stored position changes here, clamped so that -500 becomes 0, and the listener
        // hears false at once; the real engine moves playback in the stream and reports whether
        // that succeeded.
        currentTime = Math.max(0, msec);
        if (listener != null) {
            listener.onCompletion(false);
        }
    }

    public void snapshot(SnapshotListener listener) {
        if (listener != null) {
            // Always a null bitmap sized 0 by 0, unlike the real engine, which hands over the
            // current video frame.
            listener.onSnapShot(null, 0, 0);
        }
    }

    public void forceDraw() {
    }

    public void releaseAsync() {
        // Release happens at once on the caller's thread and only drops the callbacks, where the
        // real engine frees its player in the background.
        released = true;
        setState(PLAYBACK_STATE_STOPPED);
        callbacks.clear();
    }

    /** Nothing is decoded here, so an engine is never prepared. */
    public boolean isPrepared() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getDuration() {
        // Always 0, unlike the real engine, which gives the length of the loaded media in
        // milliseconds.
        return 0;
    }

    public int getCurrentPlaybackTime() {
        return currentTime;
    }

    public int getVideoWidth() {
        // Always 0, like getVideoHeight, since no frame is decoded; the real engine gives the
        // decoded video size.
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    private void setState(int state) {
        if (state == playbackState) {
            return;
        }
        playbackState = state;
        for (VideoEngineCallback callback : callbacks) {
            callback.onPlaybackStateChanged(this, state);
        }
    }
}
