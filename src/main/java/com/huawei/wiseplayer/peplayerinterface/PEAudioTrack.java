/*
 * Wraps one AudioTrack in streaming mode and returns AUDIOTRACK_ERROR in place of exceptions.
 * create builds the track and starts it, and the other calls then act on it. release frees the
 * track and nulls the field. Before create or after release, each call returns AUDIOTRACK_ERROR,
 * except getHeadPos, which returns 0.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.wiseplayer.dmpbase.PlayerLog;

public final class PEAudioTrack {
    private static final String TAG = "PEAudioTrack";

    private AudioTrack audioTrack = null;

    private static final int DEF_BUFFER_SIZE = 8192;

    private static final int AC3_BUFFER_SIZE = 1024;

    public static final int AUDIOTRACK_ERROR = -1;

    public static final int AUDIOTRACK_SUCCESS = 0;

    /**
     * minBufferSize is only logged. The track gets a fixed buffer: 1024 bytes when audioFormat
     * equals PEAudioFormat.CODEC_AC3, otherwise 8192.
     */
    public int create(int sampleRateInHz, int channelConfig, int audioFormat) {
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        PlayerLog.i(TAG, "create: minBufferSize=" + minBufferSize + ",sampleRate=" + sampleRateInHz +
            ",channelConfig=" + channelConfig );

        int bufSize = (audioFormat == PEAudioFormat.CODEC_AC3) ?
                AC3_BUFFER_SIZE : DEF_BUFFER_SIZE;

        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                channelConfig, audioFormat, bufSize, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException exception) {
            // The constructor threw, so audioTrack keeps its previous value, which is null on a
            // first call.
            return AUDIOTRACK_ERROR;
        }

        try {
            audioTrack.play();
        } catch (IllegalStateException exception) {
            // The track stays assigned here but is not playing.
            return AUDIOTRACK_ERROR;
        }

        return AUDIOTRACK_SUCCESS;
    }

    /**
     * pause then flush discards the queued data. stop then play restarts the track, leaving it
     * playing with an empty queue.
     */
    public int flush() {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.play();
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }

        return AUDIOTRACK_SUCCESS;
    }

    /**
     * Returns 0 both when there is no track and on failure, so 0 alone does not tell the cases
     * apart.
     */
    public int getHeadPos() {
        if (audioTrack == null) {
            return 0;
        }

        int position = 0;
        try {
            position = audioTrack.getPlaybackHeadPosition();
        } catch (Exception e) {
            return 0;
        }

        return position;
    }

    public int pause() {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            audioTrack.pause();
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }

        return AUDIOTRACK_SUCCESS;
    }

    public int play() {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            audioTrack.play();
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }

        return AUDIOTRACK_SUCCESS;
    }

    public int release() {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            audioTrack.release();
            audioTrack = null;
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }

        return AUDIOTRACK_SUCCESS;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int setVolume(float rate) {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            // Passes AudioTrack's own status through directly. Its SUCCESS is 0, which matches
            // AUDIOTRACK_SUCCESS.
            return audioTrack.setVolume(rate);
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }

    }

    /**
     * Does the same as flush but without the final play, so play() is needed to resume.
     */
    public int stop() {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.stop();
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }

        return AUDIOTRACK_SUCCESS;
    }

    /**
     * Returns the byte count or a negative AudioTrack status code. An exception maps to -1.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (audioTrack == null) {
            return AUDIOTRACK_ERROR;
        }

        try {
            return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
        } catch (Exception e) {
            return AUDIOTRACK_ERROR;
        }
     }
}
