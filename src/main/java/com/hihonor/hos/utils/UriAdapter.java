/*
 * Moshi adapter that maps between android.net.Uri and a JSON string. Reading tolerates bad input
 * by returning null, and writing never emits JSON null: a null Uri becomes an empty string.
 */
package com.hihonor.hos.utils;

import android.net.Uri;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class UriAdapter extends JsonAdapter<Uri> {
    @NonNull
    public static final UriAdapter INSTANCE = new UriAdapter();

    @Override
    @FromJson
    @Nullable
    public Uri fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        if (reader.peek() != JsonReader.Token.NULL) {
            // The flag records whether the string token was consumed, so the catch knows whether
            // the value still has to be skipped.
            Uri uri = null;
            boolean consumed = false;
            try {
                String nextString = reader.nextString();
                consumed = true;
                Intrinsics.checkNotNullExpressionValue(nextString, "reader.nextString()");
                Uri parsed = Uri.parse(nextString);
                Intrinsics.checkNotNullExpressionValue(parsed, "Uri.parse(this)");
                uri = parsed;
            } catch (Exception unused) {
                // If nextString failed, e.g. on an object or array, the value is skipped so the
                // reader stays aligned with the next name; the result is then null.
                if (!consumed) {
                    reader.skipValue();
                }
            }
            return uri;
        }
        reader.nextNull();
        return null;
    }

    @Override
    @ToJson
    public void toJson(@NonNull JsonWriter writer, @Nullable Uri value) throws IOException {
        String uriText;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null Uri writes "", which reads back as Uri.parse("") rather than null.
        if (value == null || (uriText = value.toString()) == null) {
            uriText = "";
        }
        writer.value(uriText);
    }
}
