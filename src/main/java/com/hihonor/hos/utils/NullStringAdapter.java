package com.hihonor.hos.utils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;

import unnamed.a37;
import unnamed.e05;
import unnamed.f17;

/**
 * Turns a JSON null into an empty string, so readers never receive a null String.
 */
public final class NullStringAdapter extends JsonAdapter<String> {
    @f17
    public static final NullStringAdapter INSTANCE = new NullStringAdapter();

    @Override
    @FromJson
    @a37
    public String fromJson(@f17 JsonReader reader) throws IOException {
        e05.i(reader, "reader");
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString();
        }
        // The null token must still be consumed, or the reader would stay on it.
        reader.nextNull();
        return "";
    }

    @Override
    @ToJson
    public void toJson(@f17 JsonWriter writer, @a37 String value) throws IOException {
        e05.i(writer, "writer");
        // A null value is passed to the writer unchanged, so empty and null strings do not
        // round-trip the same way.
        writer.value(value);
    }
}
