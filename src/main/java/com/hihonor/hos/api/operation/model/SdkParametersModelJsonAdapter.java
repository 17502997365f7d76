/*
 * Converts SdkParametersModel to and from a JSON object with the optional string keys appId, key,
 * path and type. Reading walks the object once and matches each name against a prebuilt option
 * list. It keeps the last value seen for each key, with a flag that the key appeared, and only
 * after the closing brace creates the model and calls the setters for the flagged keys. Writing
 * emits all four names in a fixed order, and one string adapter from the Moshi instance serves
 * every field.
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

public final class SdkParametersModelJsonAdapter extends JsonAdapter<SdkParametersModel> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public SdkParametersModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Each name's position is the index selectName returns (appId 0, key 1, path 2, type 3),
        // and the branches in fromJson rely on this order.
        JsonReader.Options options = JsonReader.Options.of("appId", "key", "path", "type");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"appId\", \"key\", \"path\", \"type\")");
        this.options = options;
        // The string adapter is looked up once here and shared by all four fields.
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "appId");
        this.nullableStringAdapter = adapter;
    }

    @Override
    @NonNull
    public SdkParametersModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        String appId = null;
        String key = null;
        String path = null;
        String type = null;
        boolean isPresent = false;
        boolean isKeyPresent = false;
        boolean isPathPresent = false;
        boolean isTypePresent = false;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // -1 means the name is none of the four, so the name and its whole value, nested or
            // not, are skipped and reading resumes at the next key.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0) {
                // A repeated key overwrites the earlier value, so the last one wins:
                // {"appId":"a","appId":"b"} yields b.
                appId = this.nullableStringAdapter.fromJson(jsonReader);
                isPresent = true;
            } else if (selectName == 1) {
                key = this.nullableStringAdapter.fromJson(jsonReader);
                isKeyPresent = true;
            } else if (selectName == 2) {
                path = this.nullableStringAdapter.fromJson(jsonReader);
                isPathPresent = true;
            } else if (selectName == 3) {
                type = this.nullableStringAdapter.fromJson(jsonReader);
                isTypePresent = true;
            }
        }
        jsonReader.endObject();
        SdkParametersModel sdkParametersModel = new SdkParametersModel();
        // The flags separate an absent key from one given as null, but every field already starts
        // as null, so both cases end as null; an empty object {} gives a model whose getters all
        // return null.
        if (isPresent) {
            sdkParametersModel.setAppId(appId);
        }
        if (isKeyPresent) {
            sdkParametersModel.setKey(key);
        }
        if (isPathPresent) {
            sdkParametersModel.setPath(path);
        }
        if (isTypePresent) {
            sdkParametersModel.setType(type);
        }
        return sdkParametersModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable SdkParametersModel sdkParametersModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model fails here, before anything reaches the writer.
        Objects.requireNonNull(sdkParametersModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // Each name goes to the writer for every model, null values included, in this order no
        // matter how the keys were ordered when read.
        jsonWriter.name("appId");
        this.nullableStringAdapter.toJson(jsonWriter, sdkParametersModel.getAppId());
        jsonWriter.name("key");
        this.nullableStringAdapter.toJson(jsonWriter, sdkParametersModel.getKey());
        jsonWriter.name("path");
        this.nullableStringAdapter.toJson(jsonWriter, sdkParametersModel.getPath());
        jsonWriter.name("type");
        this.nullableStringAdapter.toJson(jsonWriter, sdkParametersModel.getType());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(SdkParametersModel)";
    }
}
