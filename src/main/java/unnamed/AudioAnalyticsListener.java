/*
 * Declares one combined listener contract for playback analytics. It extends w.d,
 * SourceEventListener, BandwidthTracker.Listener and drm.e, and adds callbacks for audio sink
 * errors and underruns, decoder setup and teardown, and audio format changes. It also adds methods
 * to attach or detach an AnalyticsEventListener, report the track list, flush and release. Only
 * signatures are fixed here, so call order and threading are set by implementers and callers.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

public interface AudioAnalyticsListener
    extends com.google.android.exoplayer2.w.d,
        SourceEventListener,
        BandwidthTracker.Listener,
        com.google.android.exoplayer2.drm.e {

    void onAudioSinkError(Exception exception);

    void onAudioPositionAdvancing(long playoutStartSystemTimeMs);

    void reportError(Exception exception);

    void flushQueue();

    void onTimelineChanged(com.google.android.exoplayer2.w timeline, Looper looper);

    void removeListener(AnalyticsEventListener listener);

    void setListener(AnalyticsEventListener listener);

    void release();

    /**
     * selectionTrack may be null, so implementations must accept a track list with no selected
     * entry.
     */
    void onTrackList(List<PlaybackSource.PeriodId> trackList, @Nullable PlaybackSource.PeriodId selectionTrack);

    void onAudioDisabled(CodecCounters decoderCounters);

    void onAudioEnabled(CodecCounters decoderCounters);

    void onDecoderInitialized(
            String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /**
     * decoderReuseEvaluation is nullable here and in onAudioFormatChanged, so a format change may
     * arrive without any reuse evaluation.
     */
    void onAudioInputFormatChanged(
            com.google.android.exoplayer2.m format, @Nullable ReuseEvaluation decoderReuseEvaluation);

    void onDecoderName(String decoderName);

    void onDecoderEnabled(CodecCounters decoderCounters);

    void onDecoderCreated(String decoderName);

    void onDecoderDisabled(CodecCounters decoderCounters);

    void onDecoderInputChanged(
            String decoderName, long initializedTimestampMs, long inputTimeMs);

    void onAudioFormatChanged(com.google.android.exoplayer2.m format, @Nullable ReuseEvaluation decoderReuseEvaluation);

    void onAudioSinkWriteError(Exception exception);

    void onAudioUnderrunDetail(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onAudioSessionStarted(Object eventTime, long audioSessionId);

    void onAudioUnderrun(int bufferSize, long bufferSizeMs);

    void onAudioSinkFrames(long frameCount, int timePositionMs);
}
