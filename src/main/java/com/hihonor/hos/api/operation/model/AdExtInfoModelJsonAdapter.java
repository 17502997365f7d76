/*
 * Converts AdExtInfoModel to and from a JSON object with the single optional key buttonText, using
 * Moshi. The constructor builds the one-name key table and resolves a String adapter. fromJson
 * scans every key, keeps the last buttonText seen and ignores the rest, then sets it on a new
 * model only if the key appeared. toJson refuses a null model and writes buttonText whether or not
 * it is null.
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

/**
 * AdExtInfoModel Json 适配器
 */
public final class AdExtInfoModelJsonAdapter extends JsonAdapter<AdExtInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final com.squareup.moshi.JsonAdapter<String> nullableStringAdapter;

    public AdExtInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("buttonText");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"buttonText\")");
        this.options = of;

        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "buttonText");
    }

    @NonNull
    @Override
    public AdExtInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String buttonText = null;
        boolean hasButtonText = false;
        String read;
        while (reader.hasNext()) {
            // With one option, selectName returns 0 for buttonText and -1 for any other key, so
            // the switch needs no default.
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    read = this.nullableStringAdapter.fromJson(reader);
                    buttonText = read;
                    hasButtonText = true;
                    break;
            }
        }
        reader.endObject();
        AdExtInfoModel model = new AdExtInfoModel();
        // Without the key, buttonText stays at the model's default of null.
        if (hasButtonText) {
            model.setButtonText(buttonText);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable AdExtInfoModel value) throws IOException {
        AdExtInfoModel model = value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(
                model,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("buttonText");
        // Whether a null buttonText shows up in the output is decided by the writer's
        // serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, model.getButtonText());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AdExtInfoModel)";
    }
}
