/*
 * Converts ExposureData to and from a JSON object with string keys showId and state and numeric
 * keys time and duration. fromJson accepts keys in any order, skips unknown ones and rejects an
 * explicit null for any known key. It then checks that all four keys were present before calling
 * the four-argument constructor. toJson writes all four keys in a fixed order through one String
 * adapter and one long adapter, and rejects a null value.
 */
package com.hihonor.hos.api.operation.views.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExposureDataJsonAdapter extends JsonAdapter<ExposureData> {

    /**
     * The index order showId 0, state 1, time 2, duration 3 is what the nested branches in
     * fromJson test.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> stringAdapter;

    /**
     * Built for primitive long, but fromJson stores its results in boxed Long locals so that a key
     * never read stays null.
     */
    @NonNull
    private final JsonAdapter<Long> longAdapter;

    public ExposureDataJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("showId", "state", "time",
                "duration");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"showId\", \"state\", \"time\",\n      \"duration\")");
        this.options = options;
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "showId");
        this.longAdapter = moshi.adapter(long.class, SetsKt.emptySet(), "time");
    }

    @Override
    @NonNull
    public ExposureData fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each local stays null until its key is read, which is how the checks after endObject
        // detect missing keys.
        String showId = null;
        String state = null;
        Long time = null;
        Long duration = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName != 0) {
                if (selectName != 1) {
                    if (selectName != 2) {
                        if (selectName == 3) {
                            duration = this.longAdapter.fromJson(reader);
                            // An explicit JSON null for a required field throws a
                            // JsonDataException built by unexpectedNull, which names the field and
                            // the reader's path.
                            if (duration == null) {
                                JsonDataException exception = Util.unexpectedNull("duration",
                                        "duration", reader);
                                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"duration…      \"duration\", reader)");
                                throw exception;
                            }
                        }
                    } else {
                        time = this.longAdapter.fromJson(reader);
                        if (time == null) {
                            JsonDataException exception = Util.unexpectedNull("time", "time",
                                    reader);
                            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"time\", \"time\",\n            reader)");
                            throw exception;
                        }
                    }
                } else {
                    state = this.stringAdapter.fromJson(reader);
                    if (state == null) {
                        JsonDataException exception = Util.unexpectedNull("state", "state", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"state\", \u2026ate\",\n            reader)");
                        throw exception;
                    }
                }
            } else {
                showId = this.stringAdapter.fromJson(reader);
                if (showId == null) {
                    JsonDataException exception = Util.unexpectedNull("showId", "showId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"showId\",\u2026        \"showId\", reader)");
                    throw exception;
                }
            }
        }
        reader.endObject();
        // Required keys are checked in a fixed order, so only the first missing one is reported:
        // {"showId":"a","state":"0"} fails on time even though duration is also absent.
        if (showId == null) {
            JsonDataException exception = Util.missingProperty("showId", "showId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"showId\", \"showId\", reader)");
            throw exception;
        } else if (state == null) {
            JsonDataException exception = Util.missingProperty("state", "state", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"state\", \"state\", reader)");
            throw exception;
        } else if (time == null) {
            JsonDataException exception = Util.missingProperty("time", "time", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"time\", \"time\", reader)");
            throw exception;
        } else {
            // time is unboxed before duration is checked; this branch is reached only when time is
            // non-null.
            long longValue = time.longValue();
            if (duration == null) {
                JsonDataException exception = Util.missingProperty("duration", "duration", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"duration\", \"duration\", reader)");
                throw exception;
            }
            return new ExposureData(showId, state, longValue, duration.longValue());
        }
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable ExposureData exposureData) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws NullPointerException; calling nullSafe() on the adapter writes JSON
        // null instead.
        Objects.requireNonNull(exposureData, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("showId");
        this.stringAdapter.toJson(writer, exposureData.getShowId());
        writer.name("state");
        this.stringAdapter.toJson(writer, exposureData.getState());
        writer.name("time");
        // The primitive times are boxed for the shared long adapter, which writes them as JSON
        // numbers.
        this.longAdapter.toJson(writer, Long.valueOf(exposureData.getTime()));
        writer.name("duration");
        this.longAdapter.toJson(writer, Long.valueOf(exposureData.getDuration()));
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(ExposureData)";
    }
}
