package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.Adapters;
import unnamed.Strings;
import unnamed.a37;
import unnamed.e05;
import unnamed.f17;

/**
 * Reads and writes NativeParamModel as a JSON object with the single key serviceKey. Other keys
 * are skipped.
 */
public final class NativeParamModelJsonAdapter extends JsonAdapter<NativeParamModel> {
    @f17
    private final JsonReader.Options options;

    @f17
    private final JsonAdapter<String> nullableStringAdapter;

    public NativeParamModelJsonAdapter(@f17 Moshi moshi) {
        super();
        e05.i(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("serviceKey");
        e05.h(options, "of(\"serviceKey\")");
        this.options = options;
        this.nullableStringAdapter = Adapters.adapter(moshi, String.class, "serviceKey", "moshi.adapter(String::cl\u2026emptySet(), \"serviceKey\")");
    }

    @Override
    @f17
    public NativeParamModel fromJson(@f17 JsonReader reader) throws IOException {
        e05.i(reader, "reader");
        reader.beginObject();
        // Flag records whether the property was present so an absent one keeps the model's default.
        int serviceKeySet = 0;
        String serviceKey = null;
        while (reader.hasNext()) {
            // Index 0 is serviceKey and -1 is any other key. A repeated serviceKey keeps the last
            // value, and an explicit null still counts as present.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    continue;
                } else {
                    serviceKey = this.nullableStringAdapter.fromJson(reader);
                    serviceKeySet = 1;
                }
            } else {
                // The value is skipped too, so the reader lands on the next name.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        NativeParamModel model = new NativeParamModel();
        if (serviceKeySet != 0) {
            model.setServiceKey(serviceKey);
        }
        return model;
    }

    @Override
    public void toJson(@f17 JsonWriter writer, @a37 NativeParamModel nativeParamModel) throws IOException {
        e05.i(writer, "writer");
        // A null model throws NullPointerException, so nullable callers must use nullSafe.
        Objects.requireNonNull(nativeParamModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("serviceKey");
        this.nullableStringAdapter.toJson(writer, nativeParamModel.getServiceKey());
        writer.endObject();
    }

    @Override
    @f17
    public String toString() {
        // 38 is the label's length: 20 for GeneratedJsonAdapter, 16 for NativeParamModel and 2 for
        // the parentheses.
        return Strings.build(38, "GeneratedJsonAdapter(NativeParamModel)", "StringBuilder(capacity).\u2026builderAction).toString()");
    }
}
