/*
 * Converts SwitchData to and from a JSON object with two required string keys, key and status.
 * Reading matches names against a two-entry option list and skips unknown names. A null value is
 * rejected as soon as it is read, and after the closing brace a missing key is rejected before
 * SwitchData is built through its two-argument constructor. Every failure leaves fromJson through
 * a catch-all that rethrows the same exception object, which lets the method omit a throws clause
 * for IOException. Writing emits key, then status.
 */
package com.hihonor.hos.api.operation.model;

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

public final class SwitchDataJsonAdapter extends JsonAdapter<SwitchData> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<String> stringAdapter;

    public SwitchDataJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is key and 1 is status; the nested checks in fromJson compare selectName against
        // these numbers.
        JsonReader.Options options = JsonReader.Options.of("key", "status");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"key\", \"status\")");
        this.options = options;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "key");
        this.stringAdapter = adapter;
    }

    @Override
    @NonNull
    public SwitchData fromJson(@NonNull JsonReader jsonReader) {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            String key = null;
            String status = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                // With only two options, a known name that is not 0 can only be 1, which is
                // status.
                if (selectName != -1) {
                    if (selectName != 0) {
                        if (selectName == 1) {
                            status = this.stringAdapter.fromJson(jsonReader);
                            // An explicit JSON null fails at once, naming the field and the
                            // reader's position, instead of being reported later as missing.
                            if (status == null) {
                                JsonDataException unexpectedNull = Util.unexpectedNull("status", "status",
                                        jsonReader);
                                Intrinsics.checkNotNullExpressionValue(unexpectedNull,
                                        "unexpectedNull(\"status\",…        \"status\", reader)");
                                throw unexpectedNull;
                            }
                        }
                    } else {
                        key = this.stringAdapter.fromJson(jsonReader);
                        if (key == null) {
                            JsonDataException unexpectedNull2 = Util.unexpectedNull("key", "key", jsonReader);
                            Intrinsics.checkNotNullExpressionValue(unexpectedNull2, "unexpectedNull(\"key\", \"key\", reader)");
                            throw unexpectedNull2;
                        }
                    }
                } else {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // key is checked before status, so {} reports key as missing, while {"key":"k"} alone
            // reports status.
            if (key == null) {
                JsonDataException missingProperty = Util.missingProperty("key", "key", jsonReader);
                Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"key\", \"key\", reader)");
                throw missingProperty;
            } else if (status != null) {
                return new SwitchData(key, status);
            } else {
                JsonDataException missingProperty2 = Util.missingProperty("status", "status",
                        jsonReader);
                Intrinsics.checkNotNullExpressionValue(missingProperty2, "missingProperty(\"status\", \"status\", reader)");
                throw missingProperty2;
            }
        } catch (Throwable thrown) {
            // This also catches the JsonDataExceptions thrown above, and they leave unwrapped, as
            // does any IOException from the reader.
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable SwitchData switchData) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null value fails before anything is written.
        Objects.requireNonNull(switchData, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // Both fields are always written in this order, with the getters' results passed straight
        // to the string adapter.
        jsonWriter.name("key");
        this.stringAdapter.toJson(jsonWriter, switchData.getKey());
        jsonWriter.name("status");
        this.stringAdapter.toJson(jsonWriter, switchData.getStatus());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(SwitchData)";
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // original throwable is thrown as it is. The RuntimeException return type exists only so
        // callers can write throw sneakyRethrow(...), because this method never returns normally.
        throw (T) thrown;
    }
}
