package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class TrackListModel {
    @Json(name = "eventType")
    @Nullable2
    private String eventType;

    @Json(name = "protocol")
    @Nullable2
    private String protocol;

    @Json(name = "trackType")
    @Nullable2
    private String trackType;

    @Json(name = "trackUrl")
    @Nullable2
    private String trackUrl;

    @Nullable2
    public final String getEventType() {
        return this.eventType;
    }

    @Nullable2
    public final String getProtocol() {
        return this.protocol;
    }

    @Nullable2
    public final String getTrackType() {
        return this.trackType;
    }

    @Nullable2
    public final String getTrackUrl() {
        return this.trackUrl;
    }

    public final void setEventType(@Nullable2 String eventType) {
        this.eventType = eventType;
    }

    public final void setProtocol(@Nullable2 String protocol) {
        this.protocol = protocol;
    }

    public final void setTrackType(@Nullable2 String trackType) {
        this.trackType = trackType;
    }

    public final void setTrackUrl(@Nullable2 String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
