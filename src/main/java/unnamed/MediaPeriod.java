package unnamed;

import java.io.IOException;

/**
 * A period of media that is prepared, has tracks selected, and is seeked and read from.
 */
public interface MediaPeriod extends xd9 {

    /**
     * A callback to be notified of {@link MediaPeriod} preparation events.
     */
    interface PrepareCallback extends xd9.a<MediaPeriod> {

        /**
         * Invoked when preparation completes.
         *
         * @param mediaPeriod The prepared period.
         */
        void onPrepared(MediaPeriod mediaPeriod);

    }

    /**
     * Initiates the preparation of the period.
     *
     * @param callback A callback to receive updates from the period.
     * @param positionUs The position from which to start loading media, in microseconds.
     */
    void prepare(PrepareCallback callback, long positionUs);

    /**
     * Throws an error that's preventing the period from becoming prepared, if there is one.
     *
     * @throws IOException If an error occurred.
     */
    void maybeThrowPrepareError() throws IOException;

    /**
     * Returns the track groups exposed by the period.
     */
    gfa getTrackGroups();

    /**
     * Performs a selection of tracks.
     *
     * @param selections The renderer track selections.
     * @param mayRetainStreamFlags Flags indicating whether the existing stream can be retained for
     *     each selection.
     * @param streams The existing stream instances. Updated to reflect the new selections.
     * @param streamResetFlags Updated to indicate which new stream instances have been created.
     * @param positionUs The current playback position in microseconds.
     * @return The actual new playback position in microseconds.
     */
    long selectTracks(
            com.google.android.exoplayer2.trackselection.g[] selections,
            boolean[] mayRetainStreamFlags,
            zz8[] streams,
            boolean[] streamResetFlags,
            long positionUs);

    /**
     * Discards buffered data up to the specified position.
     *
     * @param positionUs The position in microseconds.
     * @param toKeyframe Whether to discard samples only up to the keyframe before or at the
     *                   specified position.
     */
    void discardBuffer(long positionUs, boolean toKeyframe);

    /**
     * Attempts to read a discontinuity.
     *
     * @return The new position.
     */
    long readDiscontinuity();

    /**
     * Attempts to seek to the specified position in microseconds.
     *
     * @param positionUs The seek position.
     * @return The actual position to which the period was seeked, in microseconds.
     */
    long seekToUs(long positionUs);

    /**
     * Returns the actual position to which the period will seek for a proposed seek to {@code
     * positionUs}.
     *
     * @param positionUs The proposed seek position, in microseconds.
     * @param seekParameters Parameters that control how the period's position is adjusted for the
     *     seek.
     * @return The actual position to which the period will seek, in microseconds.
     */
    long getAdjustedSeekPositionUs(long positionUs, rc9 seekParameters);

    /**
     * Returns an estimate of the position in microseconds up to which data is buffered for the
     * enabled tracks.
     */
    @Override
    long c();

    /**
     * Returns the next load position.
     */
    @Override
    long a();

    /**
     * Continues loading until at least the supplied playback position.
     *
     * @param positionUs The position, in microseconds.
     * @return True if progress was made.
     */
    @Override
    boolean b(long positionUs);

    /**
     * positionUs is in microseconds, like every position in this interface.
     */
    @Override
    void d(long positionUs);

    /** Returns whether the period is currently loading. */
    @Override
    boolean isLoading();
}
