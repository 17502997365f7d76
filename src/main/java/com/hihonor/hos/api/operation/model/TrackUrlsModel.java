package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Uses the same trackUrl key name as TrackListModel but is read by its own adapter. Both fields
 * may be null.
 */
@JsonClass(generateAdapter = true)
public final class TrackUrlsModel {
    @Json(name = "event")
    @Nullable2
    private String event;

    @Json(name = "trackUrl")
    @Nullable2
    private String trackUrl;

    @Nullable2
    public final String getEvent() {
        return this.event;
    }

    @Nullable2
    public final String getTrackUrl() {
        return this.trackUrl;
    }

    public final void setEvent(@Nullable2 String event) {
        this.event = event;
    }

    public final void setTrackUrl(@Nullable2 String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
