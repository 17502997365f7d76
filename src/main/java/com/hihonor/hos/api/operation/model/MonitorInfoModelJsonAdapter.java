package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import unnamed.Strings;
import unnamed.a37;
import unnamed.e05;
import unnamed.f17;
import unnamed.fh9;

/**
 * Reads and writes MonitorInfoModel as a JSON object with two optional list keys. Unknown keys are
 * skipped.
 */
public final class MonitorInfoModelJsonAdapter extends JsonAdapter<MonitorInfoModel> {
    @f17
    private final JsonReader.Options options;

    @f17
    private final JsonAdapter<List<String>> nullableListOfStringAdapter;

    @f17
    private final JsonAdapter<List<TrackListModel>> nullableListOfTrackListModelAdapter;

    public MonitorInfoModelJsonAdapter(@f17 Moshi moshi) {
        super();
        e05.i(moshi, "moshi");
        // Index 0 is adCommonTracks and index 1 is trackList. The branches in fromJson rely on
        // this order, so keep the two in step.
        JsonReader.Options options = JsonReader.Options.of("adCommonTracks", "trackList");
        e05.h(options, "of(\"adCommonTracks\", \"trackList\")");
        this.options = options;
        // The parameterized type carries the element type, so each item goes through Moshi's
        // String adapter.
        JsonAdapter<List<String>> adapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), fh9.f(), "adCommonTracks");
        e05.h(adapter, "moshi.adapter(Types.newP\u2026,\n      \"adCommonTracks\")");
        this.nullableListOfStringAdapter = adapter;
        // Likewise, each trackList element is read and written through the adapter Moshi supplies
        // for TrackListModel.
        JsonAdapter<List<TrackListModel>> trackListAdapter = moshi.adapter(Types.newParameterizedType(List.class, TrackListModel.class), fh9.f(), "trackList");
        e05.h(trackListAdapter, "moshi.adapter(Types.newP\u2026 emptySet(), \"trackList\")");
        this.nullableListOfTrackListModelAdapter = trackListAdapter;
    }

    @Override
    @f17
    public MonitorInfoModel fromJson(@f17 JsonReader reader) throws IOException {
        e05.i(reader, "reader");
        reader.beginObject();
        // Flags record which properties were present so absent ones keep the model's defaults.
        int trackListSet = 0;
        int adCommonTracksSet = 0;
        List<String> adCommonTracks = null;
        List<TrackListModel> trackList = null;
        while (reader.hasNext()) {
            // An unknown key gives -1. A repeated key replaces the earlier list, and an explicit
            // null still counts as present.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue;
                    } else {
                        trackList = this.nullableListOfTrackListModelAdapter.fromJson(reader);
                        trackListSet = 1;
                    }
                } else {
                    adCommonTracks = this.nullableListOfStringAdapter.fromJson(reader);
                    adCommonTracksSet = 1;
                }
            } else {
                // Name and value are skipped together so the reader stays aligned on the next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        MonitorInfoModel model = new MonitorInfoModel();
        // Only keys that were present reach the setters. A missing list stays null.
        if (adCommonTracksSet != 0) {
            model.setAdCommonTracks(adCommonTracks);
        }
        if (trackListSet != 0) {
            model.setTrackList(trackList);
        }
        return model;
    }

    @Override
    public void toJson(@f17 JsonWriter writer, @a37 MonitorInfoModel monitorInfoModel) throws IOException {
        e05.i(writer, "writer");
        // A null model throws NullPointerException, so nullable callers must wrap the adapter in
        // nullSafe.
        Objects.requireNonNull(monitorInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("adCommonTracks");
        this.nullableListOfStringAdapter.toJson(writer, monitorInfoModel.getAdCommonTracks());
        writer.name("trackList");
        this.nullableListOfTrackListModelAdapter.toJson(writer, monitorInfoModel.getTrackList());
        writer.endObject();
    }

    @Override
    @f17
    public String toString() {
        // 38 is the label's length: 20 for GeneratedJsonAdapter, 16 for MonitorInfoModel and 2 for
        // the parentheses.
        return Strings.build(38, "GeneratedJsonAdapter(MonitorInfoModel)", "StringBuilder(capacity).\u2026builderAction).toString()");
    }
}
