package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.IOException;

/**
 * The video ads' one player (the short-video page's ad view plays through it): the platform's media
 * player drawing into a texture view. A video is prepared once its data source is set and starts as
 * soon as it is prepared and its view can show it. The listener of the ad view that plays hears of
 * each state change. The ad fits into the view's area: in portrait the screen's width at 16:9, in
 * landscape the whole screen.
 */
public final class VideoPlayerManager implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayerManager";

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private MediaPlayer player;

    private TextureView textureView;

    private Surface surface;

    private volatile VideoPlayerListener listener;

    private volatile boolean prepared;

    private volatile boolean started;

    private int videoWidth;

    private int videoHeight;

    private int shortSide;

    private int longSide;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new media player for the next video (the last one is to be released first).
     */
    public synchronized void create() {
        player = new MediaPlayer();
        prepared = false;
        started = false;
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> {
            started = false;
            VideoPlayerListener current = listener;
            if (current != null) {
                current.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            started = false;
            VideoPlayerListener current = listener;
            if (current != null) {
                current.onError(AdPlaybackChecker.isNetworkError(extra));
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            VideoPlayerListener current = listener;
            if (current != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                current.onPlaying();
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSize(width, height));
    }

    /**
     * @param url        the video's address
     * @param isCpStream whether it is a content provider's stream (played like any other)
     */
    public synchronized void setDataSource(String url, boolean isCpStream) {
        if (player == null) {
            return;
        }
        LogUtil.i(TAG, "setDataSource cp stream " + isCpStream);
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "setDataSource failed: " + e.getMessage());
            VideoPlayerListener current = listener;
            if (current != null) {
                current.onError(e instanceof IOException);
            }
        }
    }

    public void setListener(VideoPlayerListener playerListener) {
        listener = playerListener;
    }

    /**
     * The player's own gain: 0 mutes it, any other value plays it at the system's media volume.
     */
    public synchronized void setVolume(float volume) {
        if (player != null) {
            float gain = volume > 0f ? 1f : 0f;
            player.setVolume(gain, gain);
        }
    }

    /**
     * Makes the texture view that shows the video (on the UI thread), and takes the screen's size.
     */
    public synchronized void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        if (textureView == null) {
            textureView = new TextureView(context.getApplicationContext());
            textureView.setSurfaceTextureListener(this);
        }
    }

    public synchronized TextureView getTextureView() {
        return textureView;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void start() {
        if (player == null || !prepared) {
            return;
        }
        VideoPlayerListener current = listener;
        if (current != null && textureView != null && textureView.getParent() == null) {
            current.onRestore();
        }
        player.start();
        started = true;
        if (current != null) {
            current.onMediaStart();
        }
    }

    public synchronized void pause() {
        if (player == null || !prepared || !started) {
            return;
        }
        player.pause();
        VideoPlayerListener current = listener;
        if (current != null) {
            current.onPause();
        }
    }

    public synchronized void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public synchronized int getCurrentPosition() {
        try {
            return player != null && prepared ? player.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * The player goes (its video stops); a new one is made with {@link #create()}.
     */
    public synchronized void release() {
        if (player != null) {
            player.setOnPreparedListener(null);
            player.release();
            player = null;
        }
        prepared = false;
        started = false;
    }

    /**
     * @return the video's width and height (0 before it is known)
     */
    public synchronized int[] getVideoSize() {
        return new int[] {videoWidth, videoHeight};
    }

    public int getPortraitWidth() {
        return shortSide;
    }

    public int getPortraitHeight() {
        return (int) (shortSide * 9f / 16f);
    }

    public int getLandscapeWidth() {
        return longSide;
    }

    public int getLandscapeHeight() {
        return shortSide;
    }

    private synchronized void onPrepared() {
        prepared = true;
        if (surface != null && !started) {
            start();
        }
    }

    private void onVideoSize(int width, int height) {
        synchronized (this) {
            videoWidth = width;
            videoHeight = height;
        }
        VideoPlayerListener current = listener;
        if (current == null) {
            return;
        }
        if (current.getDirection() == Configuration.ORIENTATION_PORTRAIT) {
            current.onVideoSizeChanged(width, height, getPortraitWidth(), getPortraitHeight());
        } else {
            current.onVideoSizeChanged(width, height, getLandscapeWidth(), getLandscapeHeight());
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
            if (prepared && !started) {
                start();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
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
