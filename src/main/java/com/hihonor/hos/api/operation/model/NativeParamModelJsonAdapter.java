/*
 * Reads and writes NativeParamModel as a JSON object whose one known key is serviceKey. fromJson
 * scans every key, keeps the last serviceKey value along with a presence flag, skips all other
 * keys, and then builds the model. toJson writes the serviceKey name followed by its value or
 * null.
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

public final class NativeParamModelJsonAdapter extends JsonAdapter<NativeParamModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public NativeParamModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // With a single name, selectName yields 0 for serviceKey or -1 for anything else.
        JsonReader.Options options = JsonReader.Options.of("serviceKey");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"serviceKey\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "serviceKey");
    }

    @Override
    @NonNull
    public NativeParamModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flag records whether the property was present so an absent one keeps the model's default.
        int serviceKeySet = 0;
        String serviceKey = null;
        while (reader.hasNext()) {
            // Worked example: for {"a":1,"serviceKey":"k"} the key a is skipped, then "k" is read
            // and the flag set, so setServiceKey("k") runs. An empty object {} leaves serviceKey
            // null.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    continue;
                } else {
                    serviceKey = this.nullableStringAdapter.fromJson(reader);
                    serviceKeySet = 1;
                }
            } else {
                // The name and the value are both skipped, so the loop resumes at the next key.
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
    public void toJson(@NonNull JsonWriter writer, @Nullable NativeParamModel nativeParamModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model is rejected with NullPointerException; use nullSafe() to permit nulls.
        Objects.requireNonNull(nativeParamModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("serviceKey");
        this.nullableStringAdapter.toJson(writer, nativeParamModel.getServiceKey());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        // Returns a fixed label for the adapted type.
        return "GeneratedJsonAdapter(NativeParamModel)";
    }
}
