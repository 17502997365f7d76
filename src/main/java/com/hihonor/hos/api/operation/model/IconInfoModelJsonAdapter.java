/*
 * Converts IconInfoModel to and from a JSON object with the keys iconBaseInfo and presentInfo. The
 * constructor resolves one Moshi adapter per nested type once. fromJson and toJson then hand each
 * key's value to those adapters, so the nested objects are parsed by their own adapters. Reading
 * ignores unknown keys, and writing names both keys in a fixed order.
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

public final class IconInfoModelJsonAdapter extends JsonAdapter<IconInfoModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<IconBaseInfoModel> nullableIconBaseInfoModelAdapter;

    @NonNull
    private final JsonAdapter<IconPresentInfoModel> nullableIconPresentInfoModelAdapter;

    public IconInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The index of each name here is what selectName returns in fromJson: 0 means iconBaseInfo
        // and 1 means presentInfo, so this order must stay in step with the branches there.
        JsonReader.Options options = JsonReader.Options.of("iconBaseInfo", "presentInfo");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"iconBaseInfo\", \"presentInfo\")");
        this.options = options;
        // The empty annotation set asks for a plain, unqualified adapter for the nested type, and
        // the last argument names the field in Moshi's error messages.
        this.nullableIconBaseInfoModelAdapter = moshi.adapter(IconBaseInfoModel.class, SetsKt.emptySet(), "iconBaseInfo");
        this.nullableIconPresentInfoModelAdapter = moshi.adapter(IconPresentInfoModel.class, SetsKt.emptySet(), "presentInfo");
    }

    @Override
    @NonNull
    public IconInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        IconPresentInfoModel iconPresentInfoModel = null;
        IconBaseInfoModel iconBaseInfoModel = null;
        boolean hasIconBaseInfo = false;
        boolean hasPresentInfo = false;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // An unmatched key gives -1, and both its name and its whole value, nested or not,
            // must be consumed before the loop can move to the next key.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    iconPresentInfoModel = this.nullableIconPresentInfoModelAdapter.fromJson(jsonReader);
                    hasPresentInfo = true;
                }
            } else {
                // A repeated key is read again, so the last occurrence wins.
                iconBaseInfoModel = this.nullableIconBaseInfoModelAdapter.fromJson(jsonReader);
                hasIconBaseInfo = true;
            }
        }
        jsonReader.endObject();
        IconInfoModel iconInfoModel = new IconInfoModel();
        // The flags let a key that is present but null still reach the setter; because fields
        // default to null, an absent key and a null value end up the same.
        if (hasIconBaseInfo) {
            iconInfoModel.setIconBaseInfo(iconBaseInfoModel);
        }
        if (hasPresentInfo) {
            iconInfoModel.setPresentInfo(iconPresentInfoModel);
        }
        return iconInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable IconInfoModel iconInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws NullPointerException before anything is written; callers that need
        // null output must wrap the adapter as the message says.
        Objects.requireNonNull(iconInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("iconBaseInfo");
        this.nullableIconBaseInfoModelAdapter.toJson(jsonWriter, iconInfoModel.getIconBaseInfo());
        jsonWriter.name("presentInfo");
        this.nullableIconPresentInfoModelAdapter.toJson(jsonWriter, iconInfoModel.getPresentInfo());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(IconInfoModel)";
    }
}
