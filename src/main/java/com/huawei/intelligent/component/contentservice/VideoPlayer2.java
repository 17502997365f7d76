/*
 * Wraps one MediaPlayer through prepare, onPrepared, start, pause and seek, then stop, reset or
 * release, with flags that record how far it got so calls can come in any order. A start before
 * the video is prepared is queued in startWhenPrepared, and a position given early is kept in
 * playPosition and sought once prepared. The Surface comes from the texture view's callbacks and
 * is handed to whichever player exists. Each listener call first reads the volatile listener into
 * a local, so the listener cannot turn null in the middle of a call.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.IOException;

/**
 * The short-video page's player of one video: the platform's media player drawing into its own
 * texture view, which the page's video view shows. It prepares its video when made, starts when
 * asked (at once, or as soon as it is prepared), remembers where the user left the video, and tells
 * its listener of each state change; calls may come from any thread.
 */
public class VideoPlayer2 implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayer2";

    private final String videoUrl;

    private final String newsId;

    private final TextureView textureView;

    private MediaPlayer player;

    private Surface surface;

    private volatile PlayerEventListener listener;

    /**
     * True from onPrepared until stop or reset; every player call that needs a prepared player
     * checks it.
     */
    private volatile boolean prepared;

    /**
     * True while a prepareAsync is in flight, which keeps start from issuing a second one.
     */
    private volatile boolean preparing;

    private volatile boolean started;

    /**
     * Set by a start that comes too early, read by onPrepared, and cleared by pause, stop and
     * reset.
     */
    private volatile boolean startWhenPrepared;

    private volatile boolean buffering;

    /**
     * Integer.MIN_VALUE means no kept position; onPrepared seeks only to values above 0.
     */
    private volatile int playPosition = Integer.MIN_VALUE;

    private volatile int status;

    private volatile boolean isMute;

    public VideoPlayer2(Context context, String newsId, String videoUrl) {
        this.newsId = newsId;
        this.videoUrl = videoUrl;
        // The surface exists only once this view's texture is available, so drawing waits for
        // those callbacks.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
    }

    public String getNewsId() {
        return newsId;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Prepares the video, off the caller's thread.
     */
    public synchronized void prepare() {
        // A second prepare on an existing player does nothing; reset and release clear player so
        // that the next prepare makes a new one.
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(mp -> {
            // Completion clears started, so isStarted turns false while prepared stays true.
            started = false;
            PlayerEventListener current = listener;
            if (current != null) {
                current.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            PlayerEventListener current = listener;
            // Returning false leaves the error unhandled, and MediaPlayer then calls the
            // completion listener.
            return current != null && current.onError(what, extra);
        });
        player.setOnInfoListener(this::onInfo);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onVideoSizeChanged(width, height);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onSeekComplete();
            }
        });
        // Applied to each new player so a mute set beforehand holds.
        applyVolume();
        try {
            player.setDataSource(videoUrl);
            // Only set if the texture was already available; otherwise onSurfaceTextureAvailable
            // sets it later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            // Set only once prepareAsync has returned without throwing.
            preparing = true;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "prepare failed: " + e.getMessage());
            PlayerEventListener current = listener;
            if (current != null) {
                current.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * Runs on the player's callback thread, synchronized with the public calls. A kept position
     * above 0 is sought first, so a player prepared again after stop goes on where it was left.
     */
    private synchronized void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        preparing = false;
        if (playPosition > 0) {
            mediaPlayer.seekTo(playPosition);
        }
        // A queued start plays now; otherwise the listener hears onIdle.
        if (startWhenPrepared) {
            start();
        } else {
            PlayerEventListener current = listener;
            if (current != null) {
                current.onIdle();
            }
        }
    }

    /**
     * Turns three info codes into listener calls and returns true for them; any other code, or no
     * listener, returns false.
     */
    private boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        PlayerEventListener current = listener;
        if (current == null) {
            return false;
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                current.onFirstFrame();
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

    /**
     * Plays the video, as soon as it is prepared when it is not yet.
     */
    public synchronized void start() {
        // Until the video is prepared the start is queued: with no player, a full prepare runs; an
        // existing player that is neither prepared nor preparing, as after stop, gets prepareAsync
        // again.
        if (player == null || !prepared) {
            startWhenPrepared = true;
            if (player == null) {
                prepare();
            } else if (!preparing) {
                preparing = true;
                player.prepareAsync();
            }
            return;
        }
        // An already playing video gets no second onStart.
        if (player.isPlaying()) {
            return;
        }
        player.start();
        started = true;
        PlayerEventListener current = listener;
        if (current != null) {
            current.onStart();
        }
    }

    public synchronized void pause() {
        // Also clears a queued start, so a pause before preparing ends keeps the video from
        // starting.
        startWhenPrepared = false;
        if (!isPlaying()) {
            return;
        }
        player.pause();
        // Kept so a later re-prepare seeks back here.
        playPosition = player.getCurrentPosition();
        PlayerEventListener current = listener;
        if (current != null) {
            current.onPause();
        }
    }

    public synchronized void seekTo(int position) {
        // Stored even before preparing; e.g. seekTo(5000) on an unprepared player makes onPrepared
        // seek to 5000 ms.
        playPosition = position;
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public synchronized void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            // Read before stop, since the position is wanted after it; clearing prepared sends the
            // next start to prepareAsync.
            playPosition = player.getCurrentPosition();
            player.stop();
            prepared = false;
            started = false;
        }
    }

    /**
     * Back to the state of a new player: the video is prepared again on the next start.
     */
    public synchronized void reset() {
        if (player != null) {
            // playPosition, listener, mute and surface outlive the player, so the next start
            // prepares a new one at the kept position.
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        preparing = false;
        started = false;
        startWhenPrepared = false;
        buffering = false;
    }

    public synchronized void release() {
        reset();
        // Null after release, so a later texture-destroyed callback does not free it again.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * Whether the video was started and has not completed or stopped since.
     */
    public boolean isStarted() {
        return started;
    }

    public synchronized int getCurrentPosition() {
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        // Without a prepared player the kept position is shown, with MIN_VALUE shown as 0.
        return Math.max(playPosition, 0);
    }

    public synchronized int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /**
     * Where the user left the video (Integer.MIN_VALUE: from its start).
     */
    public int getPosition() {
        return playPosition;
    }

    public void setPlayPosition(int position) {
        playPosition = position;
    }

    public void setBuffering(boolean isBuffering) {
        buffering = isBuffering;
    }

    /**
     * The play status that the page's video view shows (its status codes).
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Turns the video's sound off or on.
     */
    public synchronized void setMute(boolean isMute) {
        this.isMute = isMute;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // The same level on both channels: 0 when muted, else 1.
            float volume = isMute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /**
     * Draws the video again into its texture view (when the view came to a new page).
     */
    public synchronized void refreshSurface() {
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    public void setPlayerListener(PlayerEventListener playerListener) {
        listener = playerListener;
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface for each available texture; prepare hands it to a player made later.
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
        // The player lets go of the surface before it is freed; returning true tells the
        // TextureView to release the SurfaceTexture itself.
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
