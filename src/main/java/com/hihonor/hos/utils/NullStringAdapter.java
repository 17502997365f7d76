/*
 * Moshi string adapter that turns a JSON null into an empty string on read and writes strings
 * unchanged, so reading and writing a null are not symmetric.
 */
package com.hihonor.hos.utils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class NullStringAdapter extends JsonAdapter<String> {
    @NonNull
    public static final NullStringAdapter INSTANCE = new NullStringAdapter();

    @Override
    @FromJson
    @Nullable
    public String fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Non-null tokens go to nextString, which also accepts numbers and returns their text,
        // e.g. 42 becomes "42"; other token types throw.
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString();
        }
        // The null must be consumed before returning, or the reader would stay on it.
        reader.nextNull();
        return "";
    }

    @Override
    @ToJson
    public void toJson(@NonNull JsonWriter writer, @Nullable String value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is written as JSON null, which a later read turns into "".
        writer.value(value);
    }
}
