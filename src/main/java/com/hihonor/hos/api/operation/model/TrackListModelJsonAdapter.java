/*
 * Reads and writes TrackListModel as a JSON object of four string fields. A single String delegate
 * from Moshi handles every value. fromJson matches keys against a fixed name table and records
 * each value with a presence flag, then copies only the present fields into a fresh model. toJson
 * always writes all four keys in table order.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * GeneratedJsonAdapter for [TrackListModel]
 *
 */
public final class TrackListModelJsonAdapter extends JsonAdapter<TrackListModel> {
    /**
     * Position in this table is the index that selectName returns and that the switch cases 0 to 3
     * rely on.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * Shared by all four fields, since each one is a String.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TrackListModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // eventType=0, protocol=1, trackType=2, trackUrl=3. Reordering this list requires
        // reordering the switch.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"eventType", "protocol", "trackType", "trackUrl"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"eventType\", \"protoco\u2026 \"trackType\", \"trackUrl\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "eventType");
        this.nullableStringAdapter = stringAdapter;
    }

    @Override
    @NonNull
    public TrackListModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flags separate a key sent as null from a key that is missing; only the former reaches a
        // setter.
        boolean eventTypeSet = false;
        String eventTypeValue = null;
        boolean protocolSet = false;
        String protocolValue = null;
        boolean trackTypeSet = false;
        String trackTypeValue = null;
        boolean trackUrlSet = false;
        String trackUrlValue = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // A name not in the table is left unconsumed by selectName, so both the name and
                // its value are skipped here.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    // A repeated key overwrites the earlier value. A JSON null yields null with
                    // the flag set.
                    eventTypeValue = this.nullableStringAdapter.fromJson(reader);
                    eventTypeSet = true;
                    break;
                case 1:
                    protocolValue = this.nullableStringAdapter.fromJson(reader);
                    protocolSet = true;
                    break;
                case 2:
                    trackTypeValue = this.nullableStringAdapter.fromJson(reader);
                    trackTypeSet = true;
                    break;
                case 3:
                    trackUrlValue = this.nullableStringAdapter.fromJson(reader);
                    trackUrlSet = true;
                    break;
            }
        }
        reader.endObject();
        TrackListModel result = new TrackListModel();
        // Example: {"trackUrl":"u"} calls only setTrackUrl("u"), and the other three fields keep
        // their constructor defaults.
        if (eventTypeSet) {
            result.setEventType(eventTypeValue);
        }
        if (protocolSet) {
            result.setProtocol(protocolValue);
        }
        if (trackTypeSet) {
            result.setTrackType(trackTypeValue);
        }
        if (trackUrlSet) {
            result.setTrackUrl(trackUrlValue);
        }
        return result;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TrackListModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model is rejected with NullPointerException rather than written as JSON null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // All four keys are emitted in fixed order, including those whose getter returns null.
        writer.beginObject();
        writer.name("eventType");
        this.nullableStringAdapter.toJson(writer, value_.getEventType());
        writer.name("protocol");
        this.nullableStringAdapter.toJson(writer, value_.getProtocol());
        writer.name("trackType");
        this.nullableStringAdapter.toJson(writer, value_.getTrackType());
        writer.name("trackUrl");
        this.nullableStringAdapter.toJson(writer, value_.getTrackUrl());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(TrackListModel)";
    }
}
