/*
 * Holds four nullable strings describing a track entry, mapped to JSON keys by @Json. Reading and
 * writing go through TrackListModelJsonAdapter, which builds an instance with the no-arg
 * constructor and fills it through these setters.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * With generateAdapter = true, Moshi looks up the companion class TrackListModelJsonAdapter for
 * this type.
 */
@JsonClass(generateAdapter = true)
public final class TrackListModel {
    @Json(name = "eventType")
    @Nullable
    private String eventType;

    @Json(name = "protocol")
    @Nullable
    private String protocol;

    @Json(name = "trackType")
    @Nullable
    private String trackType;

    @Json(name = "trackUrl")
    @Nullable
    private String trackUrl;

    @Nullable
    public final String getEventType() {
        return this.eventType;
    }

    @Nullable
    public final String getProtocol() {
        return this.protocol;
    }

    @Nullable
    public final String getTrackType() {
        return this.trackType;
    }

    @Nullable
    public final String getTrackUrl() {
        return this.trackUrl;
    }

    public final void setEventType(@Nullable String eventType) {
        this.eventType = eventType;
    }

    public final void setProtocol(@Nullable String protocol) {
        this.protocol = protocol;
    }

    public final void setTrackType(@Nullable String trackType) {
        this.trackType = trackType;
    }

    public final void setTrackUrl(@Nullable String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
