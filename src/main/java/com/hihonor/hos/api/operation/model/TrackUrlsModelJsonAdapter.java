/*
 * Reads and writes TrackUrlsModel as a two-key JSON object using one shared String delegate.
 * fromJson maps "event" and "trackUrl" by index, skips any other key, and applies only the keys it
 * saw. toJson always writes both keys in that order.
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
 * GeneratedJsonAdapter for [TrackUrlsModel]
 *
 */
public final class TrackUrlsModelJsonAdapter extends JsonAdapter<TrackUrlsModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TrackUrlsModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is "event" and index 1 is "trackUrl", matching the switch cases in fromJson.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"event", "trackUrl"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"event\", \"trackUrl\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "event");
        this.nullableStringAdapter = stringAdapter;
    }

    @Override
    @NonNull
    public TrackUrlsModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Value plus flag per key, so {"event":null} calls setEvent(null) while {} calls neither
        // setter.
        boolean eventSet = false;
        String eventValue = null;
        boolean trackUrlSet = false;
        String trackUrlValue = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // -1 marks an unknown name; it and its value are both skipped so the loop can
                // continue at the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    eventValue = this.nullableStringAdapter.fromJson(reader);
                    eventSet = true;
                    break;
                case 1:
                    trackUrlValue = this.nullableStringAdapter.fromJson(reader);
                    trackUrlSet = true;
                    break;
            }
        }
        reader.endObject();
        // Built with the no-arg constructor; unflagged fields keep their defaults.
        TrackUrlsModel result = new TrackUrlsModel();
        if (eventSet) {
            result.setEvent(eventValue);
        }
        if (trackUrlSet) {
            result.setTrackUrl(trackUrlValue);
        }
        return result;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TrackUrlsModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Throws NullPointerException for a null model; callers wanting JSON null need nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("event");
        this.nullableStringAdapter.toJson(writer, value_.getEvent());
        writer.name("trackUrl");
        this.nullableStringAdapter.toJson(writer, value_.getTrackUrl());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(TrackUrlsModel)";
    }
}
