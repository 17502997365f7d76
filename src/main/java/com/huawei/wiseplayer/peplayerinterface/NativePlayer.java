/*
 * Drives an android.media.MediaPlayer through int-returning calls, where 0 means done and -1 means
 * refused, and keeps a status field that mirrors the player's state machine. init creates the
 * player, registers this object for all seven callbacks and starts a one-second timer.
 * setDataSource then start move status through INITIALIZED and PREPAREING. onPrepared,
 * onSeekComplete and onBufferingUpdate later call start on the player. Events go to the listener
 * as integer codes. release frees the player and stops the timer, and most calls then return -1 or
 * a cached value.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.huawei.wiseplayer.dmpbase.PlayerLog;

import java.io.IOException;

public class NativePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private OnPEPlayerEventListener onEventListener = null;

    private MediaPlayer mediaPlayer = null;

    private PEError mediaPlayError = new PEError();

    private String sourceUrl = null;

    /**
     * Holds one of the MEDIA_STATUS_* values. Each public method checks it so mediaPlayer is only
     * called in states where that operation is allowed.
     */
    private int status;

    /**
     * A seek target that was requested before the player was ready. onPrepared applies it.
     */
    private int seekTime = 0;

    private int duration = 0;

    private int curPos = 0;

    private int bufferTime = 0;

    private static final int MEDIA_INFO_BUFFERING_START = 701;

    private static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * The last what value from onInfo. onBufferingUpdate reads it to tell buffering start (701)
     * from buffering end (702).
     */
    private int infoCode = 0;

    /**
     * Set only by pause, and cleared by play and by the automatic starts. It keeps onSeekComplete
     * and onBufferingUpdate from resuming after a user pause.
     */
    private boolean isPause = false;

    private static final int MEDIA_STATUS_IDLE = 0;

    private static final int MEDIA_STATUS_INITIALIZED = 1;

    private static final int MEDIA_STATUS_PREPAREING = 2;

    private static final int MEDIA_STATUS_PREPARED = 3;

    private static final int MEDIA_STATUS_STARTED = 4;

    private static final int MEDIA_STATUS_PAUSED = 5;

    private static final int MEDIA_STATUS_STOPPED = 6;

    private static final int MEDIA_STATUS_ERROR = 7;

    private static final int MEDIA_STATUS_COMPLETED = 8;

    private int parseUrl(String its) {
        if (its == null) {
            return -1;
        }

        if (its.startsWith("file://")) {
            return 1;
        } else {
            if (its.contains(".m3u8") || its.contains(".ts") || its.contains(".mpd")
                || its.contains("pem") || its.contains("pems")) {
                return 0;
            }

            return 1;
        }
    }

    public int getBufferTime() {
        if (mediaPlayer != null) {
            return bufferTime;
        }
        return 0;
    }

    /**
     * Reads the live position only in states that allow it. Otherwise it returns the last cached
     * value, which is 0 after release.
     */
    public int getCurrentPosition() {
        if ((mediaPlayer != null) && (status != MEDIA_STATUS_ERROR) &&
                (status != MEDIA_STATUS_PREPAREING) && (status != MEDIA_STATUS_STOPPED)) {
            curPos = mediaPlayer.getCurrentPosition();
        }
        return curPos;
    }

    public int getDuration() {
        if ((mediaPlayer != null) && (status != MEDIA_STATUS_IDLE) &&
                (status != MEDIA_STATUS_INITIALIZED) && (status != MEDIA_STATUS_ERROR) &&
                (status != MEDIA_STATUS_PREPAREING) && (status != MEDIA_STATUS_STOPPED)) {
            // The first nonzero duration is cached until release or a new source is set.
            if (duration == 0) {
                duration = mediaPlayer.getDuration();
            }
        }

        return duration;
    }

    public PEError getLastError() {
        return (mediaPlayer != null) ? mediaPlayError : null;
    }

    /**
     * Must run first, because every other method returns -1 or a cached value while mediaPlayer is
     * null. The timer posted here repeats every second until release or a rejected setDataSource
     * removes it.
     */
    public int init(OnPEPlayerEventListener listener) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        status = MEDIA_STATUS_IDLE;

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);

        onEventListener = listener;

        handler.postDelayed(runnable, 1000);

        return 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // This is the buffered point in duration's units. For example, percent 50 with duration
        // 120000 gives 60000, and with curPos 30000 the interval is 30000. If getDuration has not
        // run since the source was set, duration is 0, so this is 0.
        int newTimeOfSecond = percent * duration / 100;
        int interval = Math.abs(newTimeOfSecond - curPos);

        if (infoCode == MEDIA_INFO_BUFFERING_START) {
            // Half the interval, so 30000 gives 15000.
            bufferTime = interval * 1000 / 2000;
        } else if (infoCode == MEDIA_INFO_BUFFERING_END) {
            bufferTime = newTimeOfSecond;
        } else {
            PlayerLog.d("NativePlayer", "do nothing");
        }

        if (status != MEDIA_STATUS_COMPLETED) {
            if (infoCode == MEDIA_INFO_BUFFERING_START) {
                onEventListener.onPEPlayerEvent(205649550);
            }
        }

        // Restarts only when the buffered point is at least 2000 away from curPos in either
        // direction and the user has not paused.
        if (interval >= 2000 && !isPause) {
            if ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) ||
                (status == MEDIA_STATUS_STARTED)) {
                mediaPlayer.start();
                status = MEDIA_STATUS_STARTED;
                isPause = false;
            }
        }
    }

    /**
     * 当MediaPlayer播放完成的时候触发
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        onEventListener.onPEPlayerEvent(442041560);
        // COMPLETED lets play and seekTo restart the player, and setDataSource resets it before a
        // new source.
        status = MEDIA_STATUS_COMPLETED;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Records the framework's what value as spec, notifies the listener, then resets. The
        // reset is skipped while status is PREPAREING. Returning false makes MediaPlayer also call
        // onCompletion.
        mediaPlayError.setCode(PEErrorCode.PE_ERROR_UNKNOWN.getPeErroCode());
        mediaPlayError.setSpec(what);
        onEventListener.onPEPlayerEvent(259114588);

        reset();
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        infoCode = what;

        // false marks the info as not handled; the code is only stored.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        status = MEDIA_STATUS_PREPARED;
        onEventListener.onPEPlayerEvent(443610766);

        if (seekTime > 0) {
            seekTo(seekTime);
        } else {
            if (sourceUrl.startsWith("file://")) {
                if ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) ||
                        (status == MEDIA_STATUS_STARTED)) {
                    mediaPlayer.start();
                    status = MEDIA_STATUS_STARTED;
                    isPause = false;
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {}

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // seekTo sets status to PREPARED, so after a seek this normally restarts playback unless
        // the user paused.
        if ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) ||
                (status == MEDIA_STATUS_STARTED) || (status == MEDIA_STATUS_COMPLETED)) {
            if (!isPause) {
                mediaPlayer.start();
                isPause = false;
                status = MEDIA_STATUS_STARTED;
            }
        }
    }

    /**
     * Calling it again while paused repeats pause and still returns 0.
     */
    public int pause() {
        if ((mediaPlayer != null) &&
                ((status == MEDIA_STATUS_STARTED) || (status == MEDIA_STATUS_PAUSED))) {
            mediaPlayer.pause();
            status = MEDIA_STATUS_PAUSED;
            isPause = true;
            return 0;
        }
        return -1;
    }

    public int play() {
        if ((mediaPlayer != null) &&
                ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) ||
                (status == MEDIA_STATUS_STARTED) || (status == MEDIA_STATUS_COMPLETED))) {
            mediaPlayer.start();
            status = MEDIA_STATUS_STARTED;
            isPause = false;
            return 0;
        }

        return -1;
    }

    /**
     * Stops the timer and clears the cached values but leaves status unchanged. init must run
     * again before the object is reused.
     */
    public int release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

            handler.removeCallbacks(runnable);

            seekTime = 0;
            duration = 0;
            curPos = 0;
            isPause = false;
            return 0;
        }
        return -1;
    }

    public int reset() {
        // Refused while an async prepare is still pending.
        if ((mediaPlayer != null) && (status != MEDIA_STATUS_PREPAREING)) {
            mediaPlayer.reset();
            status = MEDIA_STATUS_IDLE;
            return 0;
        }
        return -1;
    }

    /**
     * In a ready state it seeks at once and sets PREPARED, so onSeekComplete restarts playback. In
     * other states it stores msec for onPrepared. It returns 0 in both cases.
     */
    public int seekTo(int msec) {
        if (mediaPlayer != null) {
            if ((status == MEDIA_STATUS_STARTED) || (status == MEDIA_STATUS_PAUSED) ||
                    (status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_COMPLETED)) {
                mediaPlayer.seekTo(msec);
                status = MEDIA_STATUS_PREPARED;
                seekTime = 0;
            } else {
                seekTime = msec;
            }

            return 0;
        }
        return -1;
    }

    public int setDataSource(String sourceUrl) {
        // A rejected URL also stops the one-second timer.
        if ((mediaPlayer == null) || (parseUrl(sourceUrl) != 1)) {
            handler.removeCallbacks(runnable);
            return -1;
        }

        // A stopped or completed player must go back to idle first. In any other non-idle state
        // the new source is not applied, but 0 is still returned.
        if ((status == MEDIA_STATUS_STOPPED) || (status == MEDIA_STATUS_COMPLETED)) {
            mediaPlayer.reset();
            status = MEDIA_STATUS_IDLE;
        }

        if (status == MEDIA_STATUS_IDLE) {
            try {
                mediaPlayer.setDataSource(sourceUrl);
            } catch (IllegalArgumentException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (SecurityException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IllegalStateException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IOException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            }
            status = MEDIA_STATUS_INITIALIZED;
            this.sourceUrl = sourceUrl;
            // A new source clears the cached duration, so getDuration reads it again.
            duration = 0;
        }

        return 0;
    }


    /**
     * Makes the surface the video output. mview must not be null.
     */
    public int setWindow(SurfaceHolder mview) {
        if (mediaPlayer != null) {
            mview.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mediaPlayer.setDisplay(mview);
            return 0;
        }
        return -1;
    }

    /**
     * From INITIALIZED it prepares directly. From any other state it resets and reloads the stored
     * sourceUrl first, so playback starts from the beginning. status stays PREPAREING until
     * onPrepared.
     */
    public int start() {
        if (mediaPlayer != null) {
            if (status == MEDIA_STATUS_INITIALIZED) {
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.reset();
                status = MEDIA_STATUS_IDLE;
                if (setDataSource(sourceUrl) != 0) {
                    return -1;
                }
                mediaPlayer.prepareAsync();
            }
            status = MEDIA_STATUS_PREPAREING;
            return 0;
        }
        return -1;
    }

    /**
     * Allowed only after preparation has finished. Playing again afterwards needs start, which
     * resets, or setDataSource.
     */
    public int stop() {
        if ((mediaPlayer != null) && (status != MEDIA_STATUS_IDLE) &&
            (status != MEDIA_STATUS_INITIALIZED) && (status !=
            MEDIA_STATUS_ERROR) && (status != MEDIA_STATUS_PREPAREING)) {
            mediaPlayer.stop();
            status = MEDIA_STATUS_STOPPED;
            return 0;
        }
        return -1;
    }

    /**
     * Uses the Looper of the constructing thread, so the class must be built on a thread that has
     * one. It turns each timer message into a listener event while a player exists.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null) {
                // periodic player event, fired once per second
                onEventListener.onPEPlayerEvent(443864209);
            }
        }
    };

    /**
     * Each run sends one empty message and reposts itself 1000 ms later, which gives a steady tick
     * until removeCallbacks.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            handler.sendMessage(msg);
            handler.postDelayed(runnable, 1000L);
        }
    };
}
