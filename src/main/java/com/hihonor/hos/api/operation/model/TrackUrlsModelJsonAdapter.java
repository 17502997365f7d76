package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.Nullable2;
import unnamed.NullChecks;
import unnamed.NonNull2;
import unnamed.MoshiAdapters;
import unnamed.ToStringHelper;

/**
 * GeneratedJsonAdapter for [TrackUrlsModel]
 *
 */
public final class TrackUrlsModelJsonAdapter extends JsonAdapter<TrackUrlsModel> {
    /**
     * Converts TrackUrlsModel to and from a two-key JSON object; both keys use the same String
     * adapter.
     */
    @NonNull2
    private final JsonReader.Options options;

    @NonNull2
    private final JsonAdapter<String> nullableStringAdapter;

    public TrackUrlsModelJsonAdapter(@NonNull2 Moshi moshi) {
        NullChecks.checkParameterNotNull(moshi, "moshi");
        // Index 0 is event and index 1 is trackUrl; the switch in fromJson depends on this order.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"event", "trackUrl"});
        NullChecks.checkExpressionNotNull(options, "of(\"event\", \"trackUrl\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = MoshiAdapters.createAdapter(moshi, String.class, "event", "moshi.adapter(String::cl\u2026     emptySet(), \"event\")");
        this.nullableStringAdapter = stringAdapter;
    }

    @Override
    @NonNull2
    public TrackUrlsModel fromJson(@NonNull2 JsonReader reader) throws IOException {
        NullChecks.checkParameterNotNull(reader, "reader");
        reader.beginObject();
        boolean eventSet = false;
        String eventValue = null;
        boolean trackUrlSet = false;
        String trackUrlValue = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unrecognized keys are skipped together with their values. A repeated known key
                // keeps its last value.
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
        TrackUrlsModel result = new TrackUrlsModel();
        // Only keys present in the input reach a setter; an explicit null is still passed on.
        if (eventSet) {
            result.setEvent(eventValue);
        }
        if (trackUrlSet) {
            result.setTrackUrl(trackUrlValue);
        }
        return result;
    }

    @Override
    public void toJson(@NonNull2 JsonWriter writer, @Nullable2 TrackUrlsModel value_) throws IOException {
        NullChecks.checkParameterNotNull(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Both keys are always written, even when a getter returns null.
        writer.name("event");
        this.nullableStringAdapter.toJson(writer, value_.getEvent());
        writer.name("trackUrl");
        this.nullableStringAdapter.toJson(writer, value_.getTrackUrl());
        writer.endObject();
    }

    @Override
    @NonNull2
    public String toString() {
        // 36 = 21 for "GeneratedJsonAdapter(" + 14 for "TrackUrlsModel" + 1 for ")".
        return ToStringHelper.build(36, "GeneratedJsonAdapter(TrackUrlsModel)", "StringBuilder(capacity).\u2026builderAction).toString()");
    }
}
