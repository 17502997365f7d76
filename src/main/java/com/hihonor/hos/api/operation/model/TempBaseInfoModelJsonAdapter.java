/*
 * Converts TempBaseInfoModel to and from a JSON object with the optional string keys iconSize,
 * layoutType and serviceId. Reading records each recognised value and whether its key appeared,
 * skips all other keys, and builds the model only after the closing brace. Writing emits all three
 * names in a fixed order through one shared string adapter.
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

public final class TempBaseInfoModelJsonAdapter extends JsonAdapter<TempBaseInfoModel> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TempBaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Positions give the selectName indices: iconSize 0, layoutType 1, serviceId 2.
        JsonReader.Options options = JsonReader.Options.of("iconSize", "layoutType",
                "serviceId");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"iconSize\", \"layoutType\",\n      \"serviceId\")");
        this.options = options;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "iconSize");
        this.nullableStringAdapter = adapter;
    }

    @Override
    @NonNull
    public TempBaseInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        String iconSize = null;
        String layoutType = null;
        String serviceId = null;
        boolean isPresent = false;
        boolean isLayoutTypePresent = false;
        boolean isServiceIdPresent = false;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // Unknown names are skipped together with their whole values, including nested objects
            // or arrays.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0) {
                // Repeated keys overwrite, so the last value wins.
                iconSize = this.nullableStringAdapter.fromJson(jsonReader);
                isPresent = true;
            } else if (selectName == 1) {
                layoutType = this.nullableStringAdapter.fromJson(jsonReader);
                isLayoutTypePresent = true;
            } else if (selectName == 2) {
                serviceId = this.nullableStringAdapter.fromJson(jsonReader);
                isServiceIdPresent = true;
            }
        }
        jsonReader.endObject();
        TempBaseInfoModel tempBaseInfoModel = new TempBaseInfoModel();
        // Setters run only for keys that appeared. Because fields start as null, {"iconSize":null}
        // and {} both leave iconSize null, while {"serviceId":"s"} sets only serviceId.
        if (isPresent) {
            tempBaseInfoModel.setIconSize(iconSize);
        }
        if (isLayoutTypePresent) {
            tempBaseInfoModel.setLayoutType(layoutType);
        }
        if (isServiceIdPresent) {
            tempBaseInfoModel.setServiceId(serviceId);
        }
        return tempBaseInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable TempBaseInfoModel tempBaseInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model fails before anything is written.
        Objects.requireNonNull(tempBaseInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // Every name goes to the writer in this order, whatever order the keys had when read.
        jsonWriter.name("iconSize");
        this.nullableStringAdapter.toJson(jsonWriter, tempBaseInfoModel.getIconSize());
        jsonWriter.name("layoutType");
        this.nullableStringAdapter.toJson(jsonWriter, tempBaseInfoModel.getLayoutType());
        jsonWriter.name("serviceId");
        this.nullableStringAdapter.toJson(jsonWriter, tempBaseInfoModel.getServiceId());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(TempBaseInfoModel)";
    }
}
