/*
 * Converts between JSON objects and TypeNineInfoModel for Moshi through three string keys.
 * fromJson collects each recognised value into a local plus a seen flag, then builds the model and
 * applies only the seen values. toJson writes backgroundUrl, subTitle and title in that order from
 * the getters.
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

public final class TypeNineInfoModelJsonAdapter extends JsonAdapter<TypeNineInfoModel> {
    /**
     * Key order fixes selectName's results: backgroundUrl is 0, subTitle is 1 and title is 2. It
     * must match the case labels in fromJson.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public TypeNineInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("backgroundUrl", "subTitle", "title");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"backgroundUrl\", \"subTitle\",\n      \"title\")");
        this.options = options;
        // One shared String adapter; the empty set means no qualifier annotations.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "backgroundUrl");
    }

    @NonNull
    @Override
    public TypeNineInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // The flags separate a missing key (setter not called) from a key present with JSON null
        // (setter called with null).
        boolean backgroundUrlSet = false;
        boolean subTitleSet = false;
        boolean titleSet = false;
        String backgroundUrl = null;
        String subTitle = null;
        String title = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown key: the name and its full value are skipped. For
                // {"title":"a","extra":{}}, only setTitle runs.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // A repeated key overwrites the earlier value, so the last one wins.
                    backgroundUrl = this.nullableStringAdapter.fromJson(reader);
                    backgroundUrlSet = true;
                    break;
                case 1:
                    subTitle = this.nullableStringAdapter.fromJson(reader);
                    subTitleSet = true;
                    break;
                case 2:
                    title = this.nullableStringAdapter.fromJson(reader);
                    titleSet = true;
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Built only after the whole object has been read. An empty object gives a model whose
        // three fields are still null.
        TypeNineInfoModel customTypeNineInfoModel = new TypeNineInfoModel();
        if (backgroundUrlSet) {
            customTypeNineInfoModel.setBackgroundUrl(backgroundUrl);
        }
        if (subTitleSet) {
            customTypeNineInfoModel.setSubTitle(subTitle);
        }
        if (titleSet) {
            customTypeNineInfoModel.setTitle(title);
        }
        return customTypeNineInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TypeNineInfoModel customTypeNineInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException with this message. Use nullSafe() to write null
        // instead.
        Objects.requireNonNull(customTypeNineInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is written even when its getter returns null. Whether a null pair appears
        // depends on the writer's serializeNulls setting.
        writer.name("backgroundUrl");
        this.nullableStringAdapter.toJson(writer, customTypeNineInfoModel.getBackgroundUrl());
        writer.name("subTitle");
        this.nullableStringAdapter.toJson(writer, customTypeNineInfoModel.getSubTitle());
        writer.name("title");
        this.nullableStringAdapter.toJson(writer, customTypeNineInfoModel.getTitle());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        // Fixed label returned when the adapter is printed or logged.
        return "GeneratedJsonAdapter(TypeNineInfoModel)";
    }
}
