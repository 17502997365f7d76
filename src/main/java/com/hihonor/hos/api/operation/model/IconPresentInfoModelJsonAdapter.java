/*
 * Maps IconPresentInfoModel to and from a flat JSON object of five string keys. One shared
 * nullable String adapter serves every field, so fields differ only in which key goes to which
 * setter or getter. fromJson matches keys by their position in the prepared options and keeps a
 * value and a presence flag per key, then builds the model after the object closes. toJson writes
 * the keys in the same fixed order.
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

public final class IconPresentInfoModelJsonAdapter extends JsonAdapter<IconPresentInfoModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public IconPresentInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Positions 0 to 4 here are the case labels in fromJson; inserting or reordering a name
        // without renumbering the cases would put values into the wrong fields.
        JsonReader.Options options = JsonReader.Options.of("brandName", "brief", "cornerMarkLargeUrl", "iconUrl", "serviceName");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"brandName\", \"brief\",…\"iconUrl\", \"serviceName\")");
        this.options = options;
        // One adapter is built once and reused for all five fields; the brandName label only names
        // the field in Moshi's error messages.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "brandName");
    }

    @Override
    @NonNull
    public IconPresentInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        String brandName = null;
        String brief = null;
        String cornerMarkLargeUrl = null;
        String iconUrl = null;
        String serviceName = null;
        boolean hasBrandName = false;
        boolean hasBrief = false;
        boolean hasCornerMarkLargeUrl = false;
        boolean hasIconUrl = false;
        boolean hasServiceName = false;
        while (jsonReader.hasNext()) {
            // Returns the index of the next key in the prepared options, or -1 when the key is not
            // among them.
            switch (jsonReader.selectName(this.options)) {
                // An unknown key is consumed name first, then value, so parsing continues past it
                // and its data is dropped.
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    brandName = this.nullableStringAdapter.fromJson(jsonReader);
                    hasBrandName = true;
                    break;
                case 1:
                    // For example, {"brief":"x","brief":"y"} leaves brief as y, because each
                    // occurrence overwrites the local; the same holds for every case.
                    brief = this.nullableStringAdapter.fromJson(jsonReader);
                    hasBrief = true;
                    break;
                case 2:
                    cornerMarkLargeUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    hasCornerMarkLargeUrl = true;
                    break;
                case 3:
                    iconUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    hasIconUrl = true;
                    break;
                case 4:
                    serviceName = this.nullableStringAdapter.fromJson(jsonReader);
                    hasServiceName = true;
                    break;
            }
        }
        jsonReader.endObject();
        IconPresentInfoModel iconPresentInfoModel = new IconPresentInfoModel();
        // A setter runs only for keys that appeared; a missing key keeps the default null, so
        // afterwards an absent key and an explicit null look the same.
        if (hasBrandName) {
            iconPresentInfoModel.setBrandName(brandName);
        }
        if (hasBrief) {
            iconPresentInfoModel.setBrief(brief);
        }
        if (hasCornerMarkLargeUrl) {
            iconPresentInfoModel.setCornerMarkLargeUrl(cornerMarkLargeUrl);
        }
        if (hasIconUrl) {
            iconPresentInfoModel.setIconUrl(iconUrl);
        }
        if (hasServiceName) {
            iconPresentInfoModel.setServiceName(serviceName);
        }
        return iconPresentInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable IconPresentInfoModel iconPresentInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model is rejected with NullPointerException before any output, so the writer is
        // left untouched.
        Objects.requireNonNull(iconPresentInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // Every key is named even when its value is null; whether the null then shows up in the
        // output depends on the writer's serializeNulls setting.
        jsonWriter.name("brandName");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getBrandName());
        jsonWriter.name("brief");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getBrief());
        jsonWriter.name("cornerMarkLargeUrl");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getCornerMarkLargeUrl());
        jsonWriter.name("iconUrl");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getIconUrl());
        jsonWriter.name("serviceName");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getServiceName());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(IconPresentInfoModel)";
    }
}
