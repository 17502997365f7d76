/*
 * Converts between JSON objects and TypeElevenInfoModel instances for Moshi, using five
 * string-valued keys. fromJson walks the object once. It matches each key against the precomputed
 * options, keeps the value in a local and marks it as seen. Only after the object closes does it
 * build the model and call the setter for each key that appeared. toJson writes the same five
 * keys, in the same order, from the model's getters. The order of the options list and the case
 * numbers in fromJson must stay in step, because selectName returns a position in that list.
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

public final class TypeElevenInfoModelJsonAdapter extends JsonAdapter<TypeElevenInfoModel> {
    /**
     * Key names in the order that fromJson's case labels expect: cornerMarkSmallLoc is 0 and
     * iconUrl is 4. Inserting or reordering a name here shifts every case after it.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * One adapter serves all five fields because each one is a String with no qualifier
     * annotations.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TypeElevenInfoModelJsonAdapter(@NonNull Moshi moshi) {
        // Fails immediately with an exception if moshi is null, before any adapter lookup.
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("cornerMarkSmallLoc", "cornerMarkSmallSize",
                "cornerMarkSmallUrl", "iconSize", "iconUrl");
        Intrinsics.checkNotNullExpressionValue(options,
                "of(\"cornerMarkSmallLoc\",\u2026\", \"iconSize\", \"iconUrl\")");
        this.options = options;
        // The empty set means no qualifier annotations, so Moshi returns its plain String adapter.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "cornerMarkSmallLoc");
    }

    @NonNull
    @Override
    public TypeElevenInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each flag records whether its key appeared at all. An absent key leaves the model
        // untouched, while a key that is present with a JSON null still calls the setter with
        // null.
        boolean cornerMarkSmallLocSet = false;
        boolean cornerMarkSmallSizeSet = false;
        boolean cornerMarkSmallUrlSet = false;
        boolean iconSizeSet = false;
        boolean iconUrlSet = false;
        String cornerMarkSmallLoc = null;
        String cornerMarkSmallSize = null;
        String cornerMarkSmallUrl = null;
        String iconSize = null;
        String iconUrl = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown key: both the name and its whole value, nested or not, are consumed so
                // the reader lands on the next key. For {"iconUrl":"a","x":[1]}, the x pair is
                // skipped and only setIconUrl runs.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // If a key repeats, the later value overwrites the earlier one, and only the
                    // last value reaches the setter.
                    cornerMarkSmallLoc = this.nullableStringAdapter.fromJson(reader);
                    cornerMarkSmallLocSet = true;
                    break;
                case 1:
                    cornerMarkSmallSize = this.nullableStringAdapter.fromJson(reader);
                    cornerMarkSmallSizeSet = true;
                    break;
                case 2:
                    cornerMarkSmallUrl = this.nullableStringAdapter.fromJson(reader);
                    cornerMarkSmallUrlSet = true;
                    break;
                case 3:
                    iconSize = this.nullableStringAdapter.fromJson(reader);
                    iconSizeSet = true;
                    break;
                case 4:
                    iconUrl = this.nullableStringAdapter.fromJson(reader);
                    iconUrlSet = true;
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // The model is created only after endObject, so a reading error throws before any instance
        // exists. An empty object {} yields a model on which no setter is called.
        TypeElevenInfoModel customTypeElevenInfoModel = new TypeElevenInfoModel();
        if (cornerMarkSmallLocSet) {
            customTypeElevenInfoModel.setCornerMarkSmallLoc(cornerMarkSmallLoc);
        }
        if (cornerMarkSmallSizeSet) {
            customTypeElevenInfoModel.setCornerMarkSmallSize(cornerMarkSmallSize);
        }
        if (cornerMarkSmallUrlSet) {
            customTypeElevenInfoModel.setCornerMarkSmallUrl(cornerMarkSmallUrl);
        }
        if (iconSizeSet) {
            customTypeElevenInfoModel.setIconSize(iconSize);
        }
        if (iconUrlSet) {
            customTypeElevenInfoModel.setIconUrl(iconUrl);
        }
        return customTypeElevenInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TypeElevenInfoModel customTypeElevenInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException with this message instead of writing a JSON
        // null. Wrapping the adapter with nullSafe() handles null before this method is reached.
        Objects.requireNonNull(customTypeElevenInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All five names are written even when a getter returns null. Whether such a pair shows up
        // in the output depends on the writer's serializeNulls setting.
        writer.name("cornerMarkSmallLoc");
        this.nullableStringAdapter.toJson(writer, customTypeElevenInfoModel.getCornerMarkSmallLoc());
        writer.name("cornerMarkSmallSize");
        this.nullableStringAdapter.toJson(writer, customTypeElevenInfoModel.getCornerMarkSmallSize());
        writer.name("cornerMarkSmallUrl");
        this.nullableStringAdapter.toJson(writer, customTypeElevenInfoModel.getCornerMarkSmallUrl());
        writer.name("iconSize");
        this.nullableStringAdapter.toJson(writer, customTypeElevenInfoModel.getIconSize());
        writer.name("iconUrl");
        this.nullableStringAdapter.toJson(writer, customTypeElevenInfoModel.getIconUrl());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        // Fixed label returned when the adapter is printed or logged.
        return "GeneratedJsonAdapter(TypeElevenInfoModel)";
    }
}
