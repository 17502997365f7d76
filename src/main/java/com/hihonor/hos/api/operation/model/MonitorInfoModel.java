/*
 * Holds two optional lists read from JSON, one of plain strings and one of TrackListModel entries.
 * The annotation makes Moshi use the companion MonitorInfoModelJsonAdapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class MonitorInfoModel {
    @Json(name = "adCommonTracks")
    @Nullable
    private List<String> adCommonTracks;
    @Json(name = "trackList")
    @Nullable
    private List<TrackListModel> trackList;

    @Nullable
    public final List<String> getAdCommonTracks() {
        return this.adCommonTracks;
    }

    @Nullable
    public final List<TrackListModel> getTrackList() {
        return this.trackList;
    }

    public final void setAdCommonTracks(@Nullable List<String> list) {
        // Stores the list reference as given, without copying, so later changes made by the caller
        // show through the getter.
        this.adCommonTracks = list;
    }

    public final void setTrackList(@Nullable List<TrackListModel> list) {
        this.trackList = list;
    }
}
