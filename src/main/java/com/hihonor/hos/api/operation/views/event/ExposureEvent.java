/*
 * Mutable record of one exposure: a show id, a custom-data string, an EventState code, and start,
 * end and duration times. Callers set the state and timestamps, call autoCalculateDuration once
 * both times are known, and turn the record into an ExposureData snapshot with toData. resetEvent
 * clears the state and timing but keeps showId and custom data.
 */
package com.hihonor.hos.api.operation.views.event;

import com.hihonor.hos.api.operation.views.model.ExposureData;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ExposureEvent {

    private long duration;
    private long endTime;
    @Nullable
    private String mCustomData;
    @Nullable
    private String showId;
    private long startTime;
    /**
     * Holds one of the EventState codes; toData tests only for STATE_START (1) and treats every
     * other value as an end.
     */
    private int state;

    public static final class EventState {
        public static final int STATE_END = 2;
        @NonNull
        public static final EventState INSTANCE = new EventState();

        public static final int STATE_NONE = 0;
        public static final int STATE_START = 1;

        private EventState() {
        }
    }

    /**
     * State strings passed to ExposureData; toData picks EXPOSURE_START only when state is
     * STATE_START.
     */
    public static final class ExposureState {
        @NonNull
        public static final ExposureState INSTANCE = new ExposureState();

        @NonNull
        public static final String EXPOSURE_START = "-1";

        @NonNull
        public static final String EXPOSURE_END = "0";

        private ExposureState() {
        }
    }

    /**
     * Example: a start of 1000 and an end of 1500 give 500, while an end at or before the start,
     * including an unset end of 0, gives 0 rather than a negative value.
     */
    public final void autoCalculateDuration() {
        this.duration = this.endTime > this.startTime ? this.endTime - this.startTime : 0L;
    }

    public final void createShowId(@NonNull String requestId) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        // Appends the current epoch milliseconds to the request id, so two calls within the same
        // millisecond produce the same id.
        this.showId = requestId + '_' + System.currentTimeMillis();
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    @Nullable
    public final String getMCustomData() {
        return this.mCustomData;
    }

    @Nullable
    public final String getShowId() {
        return this.showId;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getState() {
        return this.state;
    }

    public final void resetEvent() {
        this.state = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.duration = 0L;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setMCustomData(@Nullable String mCustomData) {
        this.mCustomData = mCustomData;
    }

    public final void setShowId(@Nullable String showId) {
        this.showId = showId;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setState(int state) {
        this.state = state;
    }

    @NonNull
    public final ExposureData toData() {
        String showId = this.showId;
        if (showId == null) {
            // A missing showId is sent as an empty string.
            showId = "";
        }
        // Started events report startTime as their time and all other states report endTime;
        // duration is passed as stored, so call autoCalculateDuration first if it should reflect
        // the timestamps.
        return new ExposureData(showId, this.state == 1 ? ExposureState.EXPOSURE_START : ExposureState.EXPOSURE_END, this.state == 1 ? this.startTime : this.endTime, this.duration);
    }

    @Override
    @NonNull
    public String toString() {
        return "ExposureEvent(showId=" + this.showId + ", state=" + this.state + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", duration=" + this.duration + ')';
    }
}
