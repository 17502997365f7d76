/*
 * Converts between JSON objects and TypeSevenInfoModel for Moshi using six string keys. fromJson
 * reads the object once, storing each recognised value in a local with a seen flag. After
 * endObject it creates the model and calls only the setters whose keys appeared. toJson writes all
 * six keys in the options order from the getters. The options list and the case numbers must stay
 * aligned, because selectName returns positions in that list.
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

public final class TypeSevenInfoModelJsonAdapter extends JsonAdapter<TypeSevenInfoModel> {
    /**
     * Positions define the cases: backgroundUrl is 0, iconSize 1, iconUrl 2, newIconSize 3, title
     * 4 and titleColor 5.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * All six fields share this adapter because each is a String without qualifier annotations.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TypeSevenInfoModelJsonAdapter(@NonNull Moshi moshi) {
        // Fails immediately with an exception if moshi is null, before options or adapters are
        // prepared.
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("backgroundUrl", "iconSize", "iconUrl",
                "newIconSize", "title", "titleColor");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"backgroundUrl\", \"ico\u2026\", \"title\", \"titleColor\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "backgroundUrl");
    }

    @NonNull
    @Override
    public TypeSevenInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // A false flag means the key was absent, so its setter is skipped. A key present with JSON
        // null sets the field to null.
        boolean backgroundUrlSet = false;
        boolean iconSizeSet = false;
        boolean iconUrlSet = false;
        boolean newIconSizeSet = false;
        boolean titleSet = false;
        boolean titleColorSet = false;
        String backgroundUrl = null;
        String iconSize = null;
        String iconUrl = null;
        String newIconSize = null;
        String title = null;
        String titleColor = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown key: its name and whole value are consumed. For
                // {"title":"a","foo":[1,2]}, only setTitle runs.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    // continue goes straight back to the hasNext check. This has the same effect
                    // as break, since nothing follows the switch inside the loop.
                    continue;
                case 0:
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    backgroundUrl = this.nullableStringAdapter.fromJson(reader);
                    backgroundUrlSet = true;
                    break;
                case 1:
                    iconSize = this.nullableStringAdapter.fromJson(reader);
                    iconSizeSet = true;
                    break;
                case 2:
                    iconUrl = this.nullableStringAdapter.fromJson(reader);
                    iconUrlSet = true;
                    break;
                case 3:
                    newIconSize = this.nullableStringAdapter.fromJson(reader);
                    newIconSizeSet = true;
                    break;
                case 4:
                    title = this.nullableStringAdapter.fromJson(reader);
                    titleSet = true;
                    break;
                case 5:
                    titleColor = this.nullableStringAdapter.fromJson(reader);
                    titleColorSet = true;
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Created only after the object has been fully read, so a reading error throws before any
        // model exists. An empty object {} yields a model with no setter called.
        TypeSevenInfoModel customTypeSevenInfoModel = new TypeSevenInfoModel();
        if (backgroundUrlSet) {
            customTypeSevenInfoModel.setBackgroundUrl(backgroundUrl);
        }
        if (iconSizeSet) {
            customTypeSevenInfoModel.setIconSize(iconSize);
        }
        if (iconUrlSet) {
            customTypeSevenInfoModel.setIconUrl(iconUrl);
        }
        if (newIconSizeSet) {
            customTypeSevenInfoModel.setNewIconSize(newIconSize);
        }
        if (titleSet) {
            customTypeSevenInfoModel.setTitle(title);
        }
        if (titleColorSet) {
            customTypeSevenInfoModel.setTitleColor(titleColor);
        }
        return customTypeSevenInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TypeSevenInfoModel customTypeSevenInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException with this message. nullSafe() handles null
        // before this point.
        Objects.requireNonNull(customTypeSevenInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All six names are written even for null getters. The writer's serializeNulls setting
        // decides whether those pairs are kept.
        writer.name("backgroundUrl");
        this.nullableStringAdapter.toJson(writer, customTypeSevenInfoModel.getBackgroundUrl());
        writer.name("iconSize");
        this.nullableStringAdapter.toJson(writer, customTypeSevenInfoModel.getIconSize());
        writer.name("iconUrl");
        this.nullableStringAdapter.toJson(writer, customTypeSevenInfoModel.getIconUrl());
        writer.name("newIconSize");
        this.nullableStringAdapter.toJson(writer, customTypeSevenInfoModel.getNewIconSize());
        writer.name("title");
        this.nullableStringAdapter.toJson(writer, customTypeSevenInfoModel.getTitle());
        writer.name("titleColor");
        this.nullableStringAdapter.toJson(writer, customTypeSevenInfoModel.getTitleColor());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        // Fixed label returned when the adapter is printed or logged.
        return "GeneratedJsonAdapter(TypeSevenInfoModel)";
    }
}
