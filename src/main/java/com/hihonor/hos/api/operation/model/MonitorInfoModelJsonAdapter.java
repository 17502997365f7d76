/*
 * Maps MonitorInfoModel to and from a JSON object holding adCommonTracks, a list of strings, and
 * trackList, a list of TrackListModel. The constructor asks Moshi for one list adapter per
 * property. fromJson reads into locals with presence flags before it builds the model, so keys may
 * arrive in any order and unknown keys are skipped. How trackList elements are read and written
 * depends on whatever adapter Moshi resolves for TrackListModel.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MonitorInfoModelJsonAdapter extends JsonAdapter<MonitorInfoModel> {
    /**
     * Name table in which adCommonTracks sits at position 0 and trackList at position 1, matching
     * the branches in fromJson.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<List<String>> nullableListOfStringAdapter;

    @NonNull
    private final JsonAdapter<List<TrackListModel>> nullableListOfTrackListModelAdapter;

    public MonitorInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("adCommonTracks", "trackList");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"adCommonTracks\", \"trackList\")");
        this.options = options;
        // Types.newParameterizedType builds the List<String> type at runtime, because a class
        // literal cannot carry a type argument; this lets Moshi pick its collection adapter.
        JsonAdapter<List<String>> adapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "adCommonTracks");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026,\n      \"adCommonTracks\")");
        this.nullableListOfStringAdapter = adapter;
        JsonAdapter<List<TrackListModel>> trackListAdapter = moshi.adapter(Types.newParameterizedType(List.class, TrackListModel.class), SetsKt.emptySet(), "trackList");
        Intrinsics.checkNotNullExpressionValue(trackListAdapter, "moshi.adapter(Types.newP\u2026 emptySet(), \"trackList\")");
        this.nullableListOfTrackListModelAdapter = trackListAdapter;
    }

    @Override
    @NonNull
    public MonitorInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flags record which properties were present so absent ones keep the model's defaults.
        int trackListSet = 0;
        int adCommonTracksSet = 0;
        List<String> adCommonTracks = null;
        List<TrackListModel> trackList = null;
        while (reader.hasNext()) {
            // Worked example: in {"trackList":[],"other":{}} the key trackList gives 1, so an
            // empty list is set. The key other gives -1, and its whole nested object is skipped.
            // adCommonTracks stays unset.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue;
                    } else {
                        // An explicit JSON null still sets the flag; for this model that leaves
                        // the field null, just as if the key were absent.
                        trackList = this.nullableListOfTrackListModelAdapter.fromJson(reader);
                        trackListSet = 1;
                    }
                } else {
                    adCommonTracks = this.nullableListOfStringAdapter.fromJson(reader);
                    adCommonTracksSet = 1;
                }
            } else {
                // Both the name and the value must be consumed for an unmatched key, so the reader
                // stays aligned on the next property.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        MonitorInfoModel model = new MonitorInfoModel();
        if (adCommonTracksSet != 0) {
            model.setAdCommonTracks(adCommonTracks);
        }
        if (trackListSet != 0) {
            model.setTrackList(trackList);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable MonitorInfoModel monitorInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model is rejected with NullPointerException; wrap the adapter with nullSafe() to
        // allow nulls.
        Objects.requireNonNull(monitorInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("adCommonTracks");
        this.nullableListOfStringAdapter.toJson(writer, monitorInfoModel.getAdCommonTracks());
        writer.name("trackList");
        this.nullableListOfTrackListModelAdapter.toJson(writer, monitorInfoModel.getTrackList());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(MonitorInfoModel)";
    }
}
