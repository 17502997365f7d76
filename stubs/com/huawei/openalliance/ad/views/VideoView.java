/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): a video view that plays a file or URL
 * through Android's own VideoView and tells its listeners how the play goes.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.media.MediaPlayerAgent;
import com.huawei.openalliance.ad.media.listener.MediaBufferListener;
import com.huawei.openalliance.ad.media.listener.MediaErrorListener;
import com.huawei.openalliance.ad.media.listener.MediaStateListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;

    private final MediaPlayerAgent mediaPlayerAgent = new MediaPlayerAgent(this::resetPlayer);

    private final CopyOnWriteArraySet<MediaStateListener> stateListeners = new CopyOnWriteArraySet<>();

    private final CopyOnWriteArraySet<MediaErrorListener> errorListeners = new CopyOnWriteArraySet<>();

    private final CopyOnWriteArraySet<MediaBufferListener> bufferListeners = new CopyOnWriteArraySet<>();

    private final CopyOnWriteArraySet<NetworkChangeListener> networkListeners = new CopyOnWriteArraySet<>();

    private MediaPlayer mediaPlayer;

    private String videoFileUrl;

    private boolean muted;

    private boolean standalone = true;

    private int videoScaleMode;

    private float ratio;

    private boolean autoScaleResize;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applyVolume();
        });
        player.setOnCompletionListener(mp -> {
            for (MediaStateListener listener : stateListeners) {
                listener.onMediaCompletion(mediaPlayerAgent, player.getCurrentPosition());
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            for (MediaErrorListener listener : errorListeners) {
                listener.onError(mediaPlayerAgent, what, extra, -1);
            }
            return true;
        });
        // Only buffering start and end reach the buffer listeners here. This stub never calls
        // onBufferUpdate or MediaStateListener.onProgress, whereas the SDK's player reports
        // buffering percentage and play progress.
        player.setOnInfoListener((mp, what, extra) -> {
            for (MediaBufferListener listener : bufferListeners) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingEnd();
                }
            }
            return false;
        });
    }

    public void addMediaStateListener(MediaStateListener listener) {
        stateListeners.add(listener);
    }

    public void addMediaErrorListener(MediaErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addMediaBufferListener(MediaBufferListener listener) {
        bufferListeners.add(listener);
    }

    public void addNetworkChangeListener(NetworkChangeListener listener) {
        networkListeners.add(listener);
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    /**
     * In this stub the scale mode is only stored and nothing reads it, whereas the SDK uses it to
     * scale the video within the view.
     */
    public void setVideoScaleMode(int videoScaleMode) {
        this.videoScaleMode = videoScaleMode;
    }

    public void setVideoFileUrl(String url) {
        videoFileUrl = url;
        if (url != null) {
            player.setVideoURI(Uri.parse(url));
        }
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio == null ? 0f : ratio;
        requestLayout();
    }

    public void setAutoScaleResizeLayoutOnVideoSizeChange(boolean autoScaleResize) {
        this.autoScaleResize = autoScaleResize;
    }

    public MediaPlayerAgent getMediaPlayerAgent() {
        return mediaPlayerAgent;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void play(boolean mute) {
        muted = mute;
        applyVolume();
        if (videoFileUrl == null) {
            return;
        }
        player.start();
        for (MediaStateListener listener : stateListeners) {
            listener.onMediaStart(mediaPlayerAgent, player.getCurrentPosition());
        }
    }

    public void pause() {
        player.pause();
        for (MediaStateListener listener : stateListeners) {
            listener.onMediaPause(mediaPlayerAgent, player.getCurrentPosition());
        }
    }

    public void stop() {
        int position = player.getCurrentPosition();
        resetPlayer();
        for (MediaStateListener listener : stateListeners) {
            listener.onMediaStop(mediaPlayerAgent, position);
        }
    }

    /** The agent's reset: play stops and the player is released; the video is set again for a later play. */
    private void resetPlayer() {
        player.stopPlayback();
        mediaPlayer = null;
        if (videoFileUrl != null) {
            player.setVideoURI(Uri.parse(videoFileUrl));
        }
    }

    public void mute() {
        muted = true;
        applyVolume();
    }

    public void unmute() {
        muted = false;
        applyVolume();
    }

    /**
     * Tells the network listeners that the network changed, or went away when not connected.
     */
    protected void notifyNetworkChanged(boolean connected, boolean isMobileNetwork) {
        for (NetworkChangeListener listener : networkListeners) {
            if (connected) {
                listener.onNetworkConnectedOrChanged(isMobileNetwork);
            } else {
                listener.onNetworkDisconnected();
            }
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
