/*
 * Holds a nullable event name and trackUrl string under the JSON keys "event" and "trackUrl". It
 * is filled through its setters by TrackUrlsModelJsonAdapter, found by Moshi through @JsonClass.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TrackUrlsModel {
    @Json(name = "event")
    @Nullable
    private String event;

    @Json(name = "trackUrl")
    @Nullable
    private String trackUrl;

    @Nullable
    public final String getEvent() {
        return this.event;
    }

    @Nullable
    public final String getTrackUrl() {
        return this.trackUrl;
    }

    public final void setEvent(@Nullable String event) {
        this.event = event;
    }

    public final void setTrackUrl(@Nullable String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
