/*
 * Keeps one media player and one texture view for the small-video pages and passes the player's
 * events to whichever listener was set last. The player is made lazily by setDataSource, prepared
 * asynchronously, and handled in onPrepared, which reads the start position and auto play flag. So
 * setStartPosition and setAutoPlay must come before the video finishes preparing. The Surface
 * comes and goes with the texture view's callbacks and is attached to whatever player exists at
 * that moment. release drops only the player, reset clears the per-video fields, and destroy does
 * both and also drops the view, surface and listener.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.IOException;

/**
 * The small-video player's one player: the platform's media player drawing into one texture view
 * that moves from page to page. A video is prepared off the caller's thread, seeks to its start
 * position when it has one (that first seek is not the user's), and starts by itself when auto play
 * is on. The listener hears of each state change.
 */
public final class VideoPlayerManager2 implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayerManager2";

    private static final VideoPlayerManager2 INSTANCE = new VideoPlayerManager2();

    private MediaPlayer player;

    private TextureView textureView;

    private Surface surface;

    private volatile PlayerEventListener listener;

    private volatile boolean prepared;

    private volatile boolean autoPlay;

    /**
     * Integer.MIN_VALUE marks "no start position". onPrepared seeks only when the value is above
     * 0, so 0 and any negative value also start at the beginning.
     */
    private volatile int startPosition = Integer.MIN_VALUE;

    /**
     * True from the seek that onPrepared issues until that seek completes. During onSeekComplete
     * the listener can call isFirstSeek to tell this seek from one the user made.
     */
    private volatile boolean firstSeek;

    private volatile boolean rendering;

    private volatile boolean needUpdate;

    private volatile int lastProgress;

    private VideoPlayerManager2() {
    }

    public static VideoPlayerManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the texture view for the activity's pages, once.
     */
    public synchronized void attachActivity(Activity activity) {
        // The view is made only once, so later activities reuse the first one. A null activity
        // leaves no view, and getTextureView then returns null.
        if (textureView == null && activity != null) {
            textureView = new TextureView(activity);
            // The manager is the view's surface listener, so the Surface follows the view from
            // page to page without the caller passing it in.
            textureView.setSurfaceTextureListener(this);
        }
    }

    public synchronized TextureView getTextureView() {
        return textureView;
    }

    /**
     * Prepares a video.
     *
     * @param url        its address
     * @param isCpStream whether it is a stream of the content provider 901 (played like any other)
     */
    public synchronized void setDataSource(String url, boolean isCpStream) {
        LogUtil.i(TAG, "setDataSource cp stream " + isCpStream);
        if (player == null) {
            // After release the player is null, so the next video gets a fresh player with all
            // callbacks registered again by newPlayer.
            player = newPlayer();
        }
        // Cleared before the new source is set, so play, seekTo, getDuration and getVideoSize
        // refuse to act until onPrepared runs.
        prepared = false;
        try {
            // MediaPlayer accepts a data source only in its idle state. A player that already
            // holds a source must be released first, or the IllegalStateException lands in the
            // catch below.
            player.setDataSource(url);
            // With no surface yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "setDataSource failed: " + e.getMessage());
            PlayerEventListener current = listener;
            if (current != null) {
                // Every failure is reported as the same unknown/IO pair, whatever the exception
                // was.
                current.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this::onPrepared);
        mediaPlayer.setOnCompletionListener(mp -> {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            PlayerEventListener current = listener;
            // If this returns false (no listener, or the listener does not handle the error),
            // MediaPlayer goes on to call the completion listener.
            return current != null && current.onError(what, extra);
        });
        mediaPlayer.setOnInfoListener(this::onInfo);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onVideoSizeChanged(width, height);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onSeekComplete();
            }
            // Cleared only after the listener is told, so isFirstSeek still reads true inside
            // onSeekComplete for the start seek.
            firstSeek = false;
        });
        return mediaPlayer;
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // For example, a start position of 15000 seeks to 15 s before playing; 0 or
        // Integer.MIN_VALUE skips the seek.
        if (startPosition > 0) {
            firstSeek = true;
            mediaPlayer.seekTo(startPosition);
        }
        if (autoPlay) {
            // prepared was just set to true, so play passes its checks. The seek above is
            // asynchronous, so playback may begin before it completes.
            play();
        } else {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onIdle();
            }
        }
    }

    private boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        PlayerEventListener current = listener;
        if (current == null) {
            return false;
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                current.onFirstFrame();
                // Returns true only for these three kinds, meaning the info was handled; every
                // other kind returns false.
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                current.onBufferStart();
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                current.onBufferComplete();
                return true;
            default:
                return false;
        }
    }

    public boolean isPlayerInitialized() {
        return player != null;
    }

    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public synchronized void play() {
        // Skips when unprepared or already playing, so repeated calls do not send onStart twice.
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        player.start();
        PlayerEventListener current = listener;
        if (current != null) {
            current.onStart();
        }
    }

    public synchronized void pause() {
        // isPlaying already checks for a null or unprepared player, so player is usable below. The
        // nested lock is reentrant.
        if (!isPlaying()) {
            return;
        }
        player.pause();
        PlayerEventListener current = listener;
        if (current != null) {
            current.onPause();
        }
    }

    public void togglePlay() {
        // A prepared video that is paused or finished plays again; for an unprepared one, play
        // does nothing.
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public synchronized void stop() {
        if (player != null && prepared) {
            player.stop();
            // A stopped player must be prepared again before it can play, so prepared drops to
            // false.
            prepared = false;
        }
    }

    public synchronized void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    /**
     * Lets the current video go; the next one gets a new player.
     */
    public synchronized void release() {
        if (player != null) {
            // The surface and texture view stay, and setDataSource attaches the surface to the
            // next player.
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Forgets the state of the last video: its start position, its first seek and its progress.
     */
    public void reset() {
        startPosition = Integer.MIN_VALUE;
        firstSeek = false;
        lastProgress = 0;
        needUpdate = false;
    }

    /**
     * The screen is gone: the player, its texture view and its listener go too.
     */
    public synchronized void destroy() {
        // The player is released before the surface, so it is no longer drawing when the surface
        // goes. Nulling the view lets the next attachActivity make a new one.
        release();
        reset();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        textureView = null;
        listener = null;
    }

    public synchronized int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * The video's length in milliseconds, or -1 before it is prepared.
     */
    public synchronized int getDuration() {
        // Returns -1 rather than 0, so "not prepared" cannot be confused with a zero-length video.
        return player != null && prepared ? player.getDuration() : -1;
    }

    public synchronized int[] getVideoSize() {
        // Returns {0, 0} until prepared; after that the size is read from the player, not kept
        // from the size callbacks.
        if (player == null || !prepared) {
            return new int[] {0, 0};
        }
        return new int[] {player.getVideoWidth(), player.getVideoHeight()};
    }

    public void setPlayerListener(PlayerEventListener playerListener) {
        listener = playerListener;
    }

    public PlayerEventListener getPlayerListener() {
        return listener;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    /**
     * Where the next video starts, in milliseconds; Integer.MIN_VALUE or 0 for its beginning.
     */
    public void setStartPosition(int position) {
        startPosition = position;
    }

    public boolean isFirstSeek() {
        return firstSeek;
    }

    public void setRendering(boolean isRendering) {
        rendering = isRendering;
    }

    /**
     * The video's frames reach the screen.
     */
    public void markRendered() {
        rendering = true;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        needUpdate = isNeedUpdate;
    }

    /**
     * Keeps the position last saved, which the progress is compared with.
     */
    public void savePosition(int position) {
        lastProgress = position;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made each time the view's texture becomes available and goes to the
        // current player if there is one. Playback does not start here.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released. Returning true lets the
        // TextureView release its SurfaceTexture itself.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
