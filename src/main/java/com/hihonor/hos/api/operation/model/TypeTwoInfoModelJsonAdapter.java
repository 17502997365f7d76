/*
 * Converts between JSON objects and TypeTwoInfoModel for Moshi through four string keys. fromJson
 * reads every pair, keeping recognised values with seen flags, then builds the model and applies
 * only the values that appeared. toJson writes iconSize, iconUrl, subTitle and title in that order
 * from the getters. The options list order must match the case labels.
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

public final class TypeTwoInfoModelJsonAdapter extends JsonAdapter<TypeTwoInfoModel> {
    /**
     * Positions used by selectName: iconSize is 0, iconUrl 1, subTitle 2 and title 3. Reordering
     * this list without changing the cases would assign values to the wrong fields.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * One String adapter shared by all four fields, since none carries a qualifier annotation.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TypeTwoInfoModelJsonAdapter(@NonNull Moshi moshi) {
        // Fails immediately with an exception if moshi is null.
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("iconSize", "iconUrl", "subTitle", "title");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"iconSize\", \"iconUrl\"\u2026subTitle\",\n      \"title\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "iconSize");
    }

    @NonNull
    @Override
    public TypeTwoInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // The flags separate a missing key, which leaves the model untouched, from an explicit
        // JSON null, which calls the setter with null.
        boolean iconSizeSet = false;
        boolean iconUrlSet = false;
        boolean subTitleSet = false;
        boolean titleSet = false;
        String iconSize = null;
        String iconUrl = null;
        String subTitle = null;
        String title = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown key: both the name and its whole value are skipped. For
                // {"iconUrl":"u","other":5}, only setIconUrl runs.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // A repeated key overwrites the earlier value, so the last one wins.
                    iconSize = this.nullableStringAdapter.fromJson(reader);
                    iconSizeSet = true;
                    break;
                case 1:
                    iconUrl = this.nullableStringAdapter.fromJson(reader);
                    iconUrlSet = true;
                    break;
                case 2:
                    subTitle = this.nullableStringAdapter.fromJson(reader);
                    subTitleSet = true;
                    break;
                case 3:
                    title = this.nullableStringAdapter.fromJson(reader);
                    titleSet = true;
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Created only after endObject, so a reading error throws before any model exists. An
        // empty object gives a model with all four fields null.
        TypeTwoInfoModel customTypeTwoInfoModel = new TypeTwoInfoModel();
        if (iconSizeSet) {
            customTypeTwoInfoModel.setIconSize(iconSize);
        }
        if (iconUrlSet) {
            customTypeTwoInfoModel.setIconUrl(iconUrl);
        }
        if (subTitleSet) {
            customTypeTwoInfoModel.setSubTitle(subTitle);
        }
        if (titleSet) {
            customTypeTwoInfoModel.setTitle(title);
        }
        return customTypeTwoInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TypeTwoInfoModel customTypeTwoInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException with this message rather than writing null.
        // nullSafe() covers that case.
        Objects.requireNonNull(customTypeTwoInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is written even when its value is null. The writer's serializeNulls setting
        // decides whether null pairs are kept.
        writer.name("iconSize");
        this.nullableStringAdapter.toJson(writer, customTypeTwoInfoModel.getIconSize());
        writer.name("iconUrl");
        this.nullableStringAdapter.toJson(writer, customTypeTwoInfoModel.getIconUrl());
        writer.name("subTitle");
        this.nullableStringAdapter.toJson(writer, customTypeTwoInfoModel.getSubTitle());
        writer.name("title");
        this.nullableStringAdapter.toJson(writer, customTypeTwoInfoModel.getTitle());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        // Fixed label returned when the adapter is printed or logged.
        return "GeneratedJsonAdapter(TypeTwoInfoModel)";
    }
}
