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
 * GeneratedJsonAdapter for [TrackListModel]
 *
 */
public final class TrackListModelJsonAdapter extends JsonAdapter<TrackListModel> {
    /**
     * Converts TrackListModel to and from a JSON object with four string keys; one String adapter
     * serves all of them.
     */
    @NonNull2
    private final JsonReader.Options options;

    @NonNull2
    private final JsonAdapter<String> nullableStringAdapter;

    public TrackListModelJsonAdapter(@NonNull2 Moshi moshi) {
        NullChecks.checkParameterNotNull(moshi, "moshi");
        // Array order defines the indexes the switch in fromJson relies on: eventType 0, protocol
        // 1, trackType 2, trackUrl 3.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"eventType", "protocol", "trackType", "trackUrl"});
        NullChecks.checkExpressionNotNull(options, "of(\"eventType\", \"protoco\u2026 \"trackType\", \"trackUrl\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = MoshiAdapters.createAdapter(moshi, String.class, "eventType", "moshi.adapter(String::cl\u2026 emptySet(), \"eventType\")");
        this.nullableStringAdapter = stringAdapter;
    }

    @Override
    @NonNull2
    public TrackListModel fromJson(@NonNull2 JsonReader reader) throws IOException {
        NullChecks.checkParameterNotNull(reader, "reader");
        reader.beginObject();
        // The flags separate an absent key from an explicit null; only keys present in the input
        // reach a setter.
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
                // Unknown keys are skipped name first, then value, so the reader stays aligned on
                // the next name. A repeated known key keeps its last value.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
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
    public void toJson(@NonNull2 JsonWriter writer, @Nullable2 TrackListModel value_) throws IOException {
        NullChecks.checkParameterNotNull(writer, "writer");
        // A null model throws NullPointerException; wrap the adapter with nullSafe() for nullable
        // values.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All four keys are always written, even when a getter returns null.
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
    @NonNull2
    public String toString() {
        // 36 = 21 for "GeneratedJsonAdapter(" + 14 for "TrackListModel" + 1 for ")".
        return ToStringHelper.build(36, "GeneratedJsonAdapter(TrackListModel)", "StringBuilder(capacity).\u2026builderAction).toString()");
    }
}
