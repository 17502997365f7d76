package com.hihonor.hos.utils;

import android.net.Uri;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;

import unnamed.a37;
import unnamed.e05;
import unnamed.f17;

public final class UriAdapter extends JsonAdapter<Uri> {
    @f17
    public static final UriAdapter INSTANCE = new UriAdapter();

    @Override
    @FromJson
    @a37
    public Uri fromJson(@f17 JsonReader reader) throws IOException {
        e05.i(reader, "reader");
        if (reader.peek() != JsonReader.Token.NULL) {
            Uri uri = null;
            try {
                String nextString = reader.nextString();
                e05.h(nextString, "reader.nextString()");
                Uri parsed = Uri.parse(nextString);
                e05.e(parsed, "Uri.parse(this)");
                uri = parsed;
            } catch (Exception unused) {
            }
            return uri;
        }
        reader.nextNull();
        return null;
    }

    @Override
    @ToJson
    public void toJson(@f17 JsonWriter writer, @a37 Uri value) throws IOException {
        String str;
        e05.i(writer, "writer");
        // A null Uri is written as "" rather than JSON null, so it reads back as a string, not as
        // null.
        if (value == null || (str = value.toString()) == null) {
            str = "";
        }
        writer.value(str);
    }
}
