/*
 * Converts between a JSON object and a BannerInfoModel with Moshi, forming the outer layer of a
 * chain. The base-info part goes to the adapter Moshi supplies for BannerBaseInfoModel, and the
 * extension part goes to the one for BannerExtInfoModel. Reading keeps each part aside until the
 * object closes, then sets the parts that appeared; writing emits both keys in a fixed order.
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

public final class BannerInfoModelJsonAdapter extends JsonAdapter<BannerInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<BannerBaseInfoModel> nullableBannerBaseInfoModelAdapter;
    @NonNull
    private final JsonAdapter<BannerExtInfoModel> nullableBannerExtInfoModelAdapter;

    public BannerInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is bannerBaseInfo and 1 is bannerExtInfo, the values the branches in fromJson
        // test.
        JsonReader.Options options = JsonReader.Options.of("bannerBaseInfo", "bannerExtInfo");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"bannerBaseInfo\", \"bannerExtInfo\")");
        this.options = options;
        // Resolved once here and reused on every call, so the nested adapters are not looked up
        // per object.
        JsonAdapter<BannerBaseInfoModel> bannerBaseInfoAdapter = moshi.adapter(BannerBaseInfoModel.class, SetsKt.emptySet(), "bannerBaseInfo");
        this.nullableBannerBaseInfoModelAdapter = bannerBaseInfoAdapter;
        JsonAdapter<BannerExtInfoModel> bannerExtInfoAdapter = moshi.adapter(BannerExtInfoModel.class, SetsKt.emptySet(), "bannerExtInfo");
        this.nullableBannerExtInfoModelAdapter = bannerExtInfoAdapter;
    }

    @NonNull
    @Override
    public BannerInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each flag records whether the key was present, so absent keys leave the model's defaults untouched
        boolean hasBannerBaseInfo = false;
        boolean hasBannerExtInfo = false;
        BannerBaseInfoModel bannerBaseInfoModel = null;
        BannerExtInfoModel bannerExtInfoModel = null;
        while (reader.hasNext()) {
            // -1 means the key is not one of the two names; any other value is the key's index in
            // options.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    // A repeated key is parsed again and replaces the earlier part, so the last
                    // occurrence wins.
                    bannerBaseInfoModel = nullableBannerBaseInfoModelAdapter.fromJson(reader);
                    hasBannerBaseInfo = true;
                } else if (selectName == 1) {
                    bannerExtInfoModel = nullableBannerExtInfoModelAdapter.fromJson(reader);
                    hasBannerExtInfo = true;
                }
            } else {
                // Skipping the name and the full value, however deeply nested, keeps the reader
                // aligned on the next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // For an empty object {} neither setter runs, so both parts stay null.
        BannerInfoModel bannerInfoModel = new BannerInfoModel();
        if (hasBannerBaseInfo) {
            bannerInfoModel.setBannerBaseInfo(bannerBaseInfoModel);
        }
        if (hasBannerExtInfo) {
            bannerInfoModel.setBannerExtInfo(bannerExtInfoModel);
        }
        return bannerInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable BannerInfoModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null models are rejected rather than written; the message names nullSafe() as the way to
        // allow them.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Both keys are written on every call and in this order, even when a getter returns null.
        writer.name("bannerBaseInfo");
        this.nullableBannerBaseInfoModelAdapter.toJson(writer, value_.getBannerBaseInfo());
        writer.name("bannerExtInfo");
        this.nullableBannerExtInfoModelAdapter.toJson(writer, value_.getBannerExtInfo());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(BannerInfoModel)";
    }
}
