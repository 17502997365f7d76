/*
 * Converts TypeEightInfoModel to and from a seven-key JSON object. Two delegates from Moshi are
 * shared across fields: one for the five String fields and one for the two Integer fields.
 * fromJson maps each key by its index in the name table, records value and presence, skips unknown
 * keys, and then applies only the present fields to a new model. toJson writes all seven keys in
 * table order, using isMantle() and isPlayButton() for the Integer values.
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
 * GeneratedJsonAdapter for [TypeEightInfoModel]
 *
 */
public final class TypeEightInfoModelJsonAdapter extends JsonAdapter<TypeEightInfoModel> {
    /**
     * Positions in this table are the indexes the switch in fromJson uses (0 to 6).
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    /**
     * Shared by isMantle and isPlayButton.
     */
    @NonNull
    private final JsonAdapter<Integer> nullableIntAdapter;

    public TypeEightInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // backgroundUrl=0, iconSize=1, iconUrl=2, isMantle=3, isPlayButton=4, title=5, topTitle=6.
        // The switch must follow this order.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"backgroundUrl", "iconSize", "iconUrl", "isMantle", "isPlayButton", "title", "topTitle"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"backgroundUrl\", \"ico\u2026on\", \"title\", \"topTitle\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "backgroundUrl");
        this.nullableStringAdapter = stringAdapter;
        // Asking for the boxed Integer class yields Moshi's null-safe integer adapter, so a JSON
        // null becomes null instead of an error. A non-integral number such as 1.5 still fails
        // inside the reader.
        JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "isMantle");
        this.nullableIntAdapter = intAdapter;
    }

    @Override
    @NonNull
    public TypeEightInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each key has a value and a presence flag; an explicit null sets the flag, while a
        // missing key does not.
        boolean backgroundUrlSet = false;
        String backgroundUrlValue = null;
        boolean iconSizeSet = false;
        String iconSizeValue = null;
        boolean iconUrlSet = false;
        String iconUrlValue = null;
        boolean isMantleSet = false;
        Integer isMantleValue = null;
        boolean isPlayButtonSet = false;
        Integer isPlayButtonValue = null;
        boolean titleSet = false;
        String titleValue = null;
        boolean topTitleSet = false;
        String topTitleValue = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown names are not consumed by selectName, so skipName and skipValue remove
                // the pair before the next iteration.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    backgroundUrlValue = this.nullableStringAdapter.fromJson(reader);
                    backgroundUrlSet = true;
                    break;
                case 1:
                    iconSizeValue = this.nullableStringAdapter.fromJson(reader);
                    iconSizeSet = true;
                    break;
                case 2:
                    iconUrlValue = this.nullableStringAdapter.fromJson(reader);
                    iconUrlSet = true;
                    break;
                case 3:
                    // Parsed by the Integer delegate: {"isMantle":1} gives 1, and
                    // {"isMantle":null} gives null with the flag set.
                    isMantleValue = this.nullableIntAdapter.fromJson(reader);
                    isMantleSet = true;
                    break;
                case 4:
                    isPlayButtonValue = this.nullableIntAdapter.fromJson(reader);
                    isPlayButtonSet = true;
                    break;
                case 5:
                    titleValue = this.nullableStringAdapter.fromJson(reader);
                    titleSet = true;
                    break;
                case 6:
                    topTitleValue = this.nullableStringAdapter.fromJson(reader);
                    topTitleSet = true;
                    break;
            }
        }
        reader.endObject();
        // Fresh model from the no-arg constructor; only flagged fields are assigned below.
        TypeEightInfoModel result = new TypeEightInfoModel();
        if (backgroundUrlSet) {
            result.setBackgroundUrl(backgroundUrlValue);
        }
        if (iconSizeSet) {
            result.setIconSize(iconSizeValue);
        }
        if (iconUrlSet) {
            result.setIconUrl(iconUrlValue);
        }
        // The setter is setMantle, not setIsMantle; the model exposes that name for the isMantle
        // field.
        if (isMantleSet) {
            result.setMantle(isMantleValue);
        }
        if (isPlayButtonSet) {
            result.setPlayButton(isPlayButtonValue);
        }
        if (titleSet) {
            result.setTitle(titleValue);
        }
        if (topTitleSet) {
            result.setTopTitle(topTitleValue);
        }
        return result;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TypeEightInfoModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException instead of producing JSON null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("backgroundUrl");
        this.nullableStringAdapter.toJson(writer, value_.getBackgroundUrl());
        writer.name("iconSize");
        this.nullableStringAdapter.toJson(writer, value_.getIconSize());
        writer.name("iconUrl");
        this.nullableStringAdapter.toJson(writer, value_.getIconUrl());
        // Integer fields are read back through isMantle() and isPlayButton(), and a null result is
        // passed to the delegate unchanged.
        writer.name("isMantle");
        this.nullableIntAdapter.toJson(writer, value_.isMantle());
        writer.name("isPlayButton");
        this.nullableIntAdapter.toJson(writer, value_.isPlayButton());
        writer.name("title");
        this.nullableStringAdapter.toJson(writer, value_.getTitle());
        writer.name("topTitle");
        this.nullableStringAdapter.toJson(writer, value_.getTopTitle());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(TypeEightInfoModel)";
    }
}
