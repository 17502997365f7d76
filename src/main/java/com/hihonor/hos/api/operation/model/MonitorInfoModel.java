package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;

import unnamed.a37;

/**
 * Holder for two lists that Moshi serialises. Both start null and stay null when the JSON omits
 * them, so an absent list differs from an empty one.
 */
@JsonClass(generateAdapter = true)
public final class MonitorInfoModel {
    @Json(name = "adCommonTracks")
    @a37
    private List<String> adCommonTracks;
    @Json(name = "trackList")
    @a37
    private List<TrackListModel> trackList;

    @a37
    public final List<String> getAdCommonTracks() {
        return this.adCommonTracks;
    }

    @a37
    public final List<TrackListModel> getTrackList() {
        return this.trackList;
    }

    public final void setAdCommonTracks(@a37 List<String> list) {
        this.adCommonTracks = list;
    }

    public final void setTrackList(@a37 List<TrackListModel> list) {
        this.trackList = list;
    }
}
