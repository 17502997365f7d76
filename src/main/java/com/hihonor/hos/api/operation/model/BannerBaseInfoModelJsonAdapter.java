/*
 * Converts between a JSON object and a BannerBaseInfoModel with Moshi, covering eight string
 * properties. The constructor resolves one String adapter and pre-encodes the eight key names.
 * fromJson then streams the object's keys and matches each to those names by index. It reads each
 * value through the shared String adapter, and only once the whole object is consumed does it
 * build the model and apply the values that were seen. toJson walks the same eight properties in
 * the same order and writes each as a name/value pair.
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

public final class BannerBaseInfoModelJsonAdapter extends JsonAdapter<BannerBaseInfoModel> {

    /**
     * Pre-encoded key names; selectName returns a key's position in this list, which is what the
     * case labels in fromJson switch on.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public BannerBaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order here fixes the indices 0 to 7 used in fromJson, so inserting or reordering a
        // name without renumbering the cases there sends values to the wrong setter.
        JsonReader.Options options = JsonReader.Options.of("bannerName", "bannerSize", "brand", "brief", "coverPicUnfoldUrl", "coverPicUrl", "target", "type");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"bannerName\", \"banner\u2026icUrl\", \"target\", \"type\")");
        this.options = options;
        // Looked up with no qualifier annotations, and this one adapter then serves all eight
        // properties for both reading and writing.
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "bannerName");
        this.nullableStringAdapter = adapter;
    }

    @NonNull
    @Override
    public BannerBaseInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Requires the next token to be an object start; any other token makes Moshi throw instead
        // of returning a model.
        reader.beginObject();
        // Each flag records whether the key was present, so absent keys leave the model's defaults untouched
        boolean hasBannerName = false;
        boolean hasBannerSize = false;
        boolean hasBrand = false;
        boolean hasBrief = false;
        boolean hasCoverPicUnfoldUrl = false;
        boolean hasCoverPicUrl = false;
        boolean hasTarget = false;
        boolean hasType = false;
        String bannerName = null;
        String bannerSize = null;
        String brand = null;
        String brief = null;
        String coverPicUnfoldUrl = null;
        String coverPicUrl = null;
        String target = null;
        String type = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // A key outside the eight known names: both the name and its whole value, nested
                // or not, are skipped so the loop stays aligned on the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // A repeated key is read again and overwrites the earlier value, so bannerName
                    // given first as a and then as b leaves b on the model.
                    bannerName = nullableStringAdapter.fromJson(reader);
                    hasBannerName = true;
                    break;
                case 1:
                    bannerSize = nullableStringAdapter.fromJson(reader);
                    hasBannerSize = true;
                    break;
                case 2:
                    brand = nullableStringAdapter.fromJson(reader);
                    hasBrand = true;
                    break;
                case 3:
                    brief = nullableStringAdapter.fromJson(reader);
                    hasBrief = true;
                    break;
                case 4:
                    coverPicUnfoldUrl = nullableStringAdapter.fromJson(reader);
                    hasCoverPicUnfoldUrl = true;
                    break;
                case 5:
                    coverPicUrl = nullableStringAdapter.fromJson(reader);
                    hasCoverPicUrl = true;
                    break;
                case 6:
                    target = nullableStringAdapter.fromJson(reader);
                    hasTarget = true;
                    break;
                case 7:
                    type = nullableStringAdapter.fromJson(reader);
                    hasType = true;
                    break;
            }
        }
        // Consumes the closing brace; it has to follow the loop, since hasNext turns false only at
        // the object's end.
        reader.endObject();
        // The model is built only after all keys are read, so an empty object {} returns a model
        // whose fields keep whatever its constructor left.
        BannerBaseInfoModel bannerBaseInfoModel = new BannerBaseInfoModel();
        if (hasBannerName) {
            bannerBaseInfoModel.setBannerName(bannerName);
        }
        if (hasBannerSize) {
            bannerBaseInfoModel.setBannerSize(bannerSize);
        }
        if (hasBrand) {
            bannerBaseInfoModel.setBrand(brand);
        }
        if (hasBrief) {
            bannerBaseInfoModel.setBrief(brief);
        }
        if (hasCoverPicUnfoldUrl) {
            bannerBaseInfoModel.setCoverPicUnfoldUrl(coverPicUnfoldUrl);
        }
        if (hasCoverPicUrl) {
            bannerBaseInfoModel.setCoverPicUrl(coverPicUrl);
        }
        if (hasTarget) {
            bannerBaseInfoModel.setTarget(target);
        }
        if (hasType) {
            bannerBaseInfoModel.setType(type);
        }
        return bannerBaseInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable BannerBaseInfoModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model is rejected here rather than written as JSON null; callers that need null
        // support must wrap this adapter with nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All eight names are written on every call, in the same order as the options list, even
        // when a getter returns null; whether such a pair appears as null or is dropped is up to
        // the writer's serializeNulls setting.
        writer.name("bannerName");
        this.nullableStringAdapter.toJson(writer, value_.getBannerName());
        writer.name("bannerSize");
        this.nullableStringAdapter.toJson(writer, value_.getBannerSize());
        writer.name("brand");
        this.nullableStringAdapter.toJson(writer, value_.getBrand());
        writer.name("brief");
        this.nullableStringAdapter.toJson(writer, value_.getBrief());
        writer.name("coverPicUnfoldUrl");
        this.nullableStringAdapter.toJson(writer, value_.getCoverPicUnfoldUrl());
        writer.name("coverPicUrl");
        this.nullableStringAdapter.toJson(writer, value_.getCoverPicUrl());
        writer.name("target");
        this.nullableStringAdapter.toJson(writer, value_.getTarget());
        writer.name("type");
        this.nullableStringAdapter.toJson(writer, value_.getType());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(BannerBaseInfoModel)";
    }
}
