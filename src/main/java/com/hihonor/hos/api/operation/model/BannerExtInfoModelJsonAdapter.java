/*
 * Converts between a JSON object and a BannerExtInfoModel with Moshi by delegating each of the
 * four nested parts to an adapter for that part's model type. The constructor looks those adapters
 * up once from the Moshi instance. fromJson matches each key by index against the pre-encoded
 * names and hands the value's whole subtree to the matching adapter. Once the object closes, it
 * sets only the parts that were present. toJson writes the four keys in the same fixed order
 * through the same adapters.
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

public final class BannerExtInfoModelJsonAdapter extends JsonAdapter<BannerExtInfoModel> {

    /**
     * Key names in the order that gives indices 0 to 3 in fromJson; the if-chain there relies on
     * this order.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * One adapter per nested model type, resolved through the Moshi instance, so each part's own
     * JSON layout is handled by that type's adapter and not here.
     */
    @NonNull
    private final JsonAdapter<AdExtInfoModel> nullableAdExtInfoModelAdapter;
    @NonNull
    private final JsonAdapter<BannerAppInfoModel> nullableBannerAppInfoModelAdapter;
    @NonNull
    private final JsonAdapter<DecorationInfoModel> nullableDecorationInfoModelAdapter;
    @NonNull
    private final JsonAdapter<DpRelativeCardInfoModel> nullableDpRelativeCardInfoModelAdapter;

    public BannerExtInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Adding a key means extending this list, the if-chain, the flags and toJson together,
        // keeping the same index for each name.
        JsonReader.Options options = JsonReader.Options.of("adExtInfo", "appInfo", "decorationInfo", "dpRelativeCardInfo");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"adExtInfo\", \"appInfo\u2026o\", \"dpRelativeCardInfo\")");
        this.options = options;
        JsonAdapter<AdExtInfoModel> adExtInfoAdapter = moshi.adapter(AdExtInfoModel.class, SetsKt.emptySet(), "adExtInfo");
        this.nullableAdExtInfoModelAdapter = adExtInfoAdapter;
        JsonAdapter<BannerAppInfoModel> appInfoAdapter = moshi.adapter(BannerAppInfoModel.class, SetsKt.emptySet(), "appInfo");
        this.nullableBannerAppInfoModelAdapter = appInfoAdapter;
        JsonAdapter<DecorationInfoModel> decorationInfoAdapter = moshi.adapter(DecorationInfoModel.class, SetsKt.emptySet(), "decorationInfo");
        this.nullableDecorationInfoModelAdapter = decorationInfoAdapter;
        JsonAdapter<DpRelativeCardInfoModel> dpRelativeCardInfoAdapter = moshi.adapter(DpRelativeCardInfoModel.class, SetsKt.emptySet(), "dpRelativeCardInfo");
        this.nullableDpRelativeCardInfoModelAdapter = dpRelativeCardInfoAdapter;
    }

    @NonNull
    @Override
    public BannerExtInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each flag records whether the key was present, so absent keys leave the model's defaults untouched
        boolean hasAdExtInfo = false;
        boolean hasAppInfo = false;
        boolean hasDecorationInfo = false;
        boolean hasDpRelativeCardInfo = false;
        AdExtInfoModel adExtInfoModel = null;
        BannerAppInfoModel bannerAppInfoModel = null;
        DecorationInfoModel decorationInfoModel = null;
        DpRelativeCardInfoModel dpRelativeCardInfoModel = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    // The nested adapter consumes the entire value, leaving the reader positioned
                    // at the next key.
                    adExtInfoModel = nullableAdExtInfoModelAdapter.fromJson(reader);
                    hasAdExtInfo = true;
                } else if (selectName == 1) {
                    bannerAppInfoModel = nullableBannerAppInfoModelAdapter.fromJson(reader);
                    hasAppInfo = true;
                } else if (selectName == 2) {
                    decorationInfoModel = nullableDecorationInfoModelAdapter.fromJson(reader);
                    hasDecorationInfo = true;
                } else if (selectName == 3) {
                    dpRelativeCardInfoModel = nullableDpRelativeCardInfoModelAdapter.fromJson(reader);
                    hasDpRelativeCardInfo = true;
                }
            } else {
                // Unknown keys are dropped together with their values, so extra fields in the
                // input do not stop parsing.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // With an empty object {} no setter runs and all four parts stay null, as the model's
        // fields have no initializers.
        BannerExtInfoModel bannerExtInfoModel = new BannerExtInfoModel();
        if (hasAdExtInfo) {
            bannerExtInfoModel.setAdExtInfo(adExtInfoModel);
        }
        if (hasAppInfo) {
            bannerExtInfoModel.setAppInfo(bannerAppInfoModel);
        }
        if (hasDecorationInfo) {
            bannerExtInfoModel.setDecorationInfo(decorationInfoModel);
        }
        if (hasDpRelativeCardInfo) {
            bannerExtInfoModel.setDpRelativeCardInfo(dpRelativeCardInfoModel);
        }
        return bannerExtInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable BannerExtInfoModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Passing null throws a NullPointerException with this message; wrapping the adapter in
        // nullSafe() is how JSON null gets written instead.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is emitted on each call, including parts whose getter returns null, in the
        // same order as the options list.
        writer.name("adExtInfo");
        this.nullableAdExtInfoModelAdapter.toJson(writer, value_.getAdExtInfo());
        writer.name("appInfo");
        this.nullableBannerAppInfoModelAdapter.toJson(writer, value_.getAppInfo());
        writer.name("decorationInfo");
        this.nullableDecorationInfoModelAdapter.toJson(writer, value_.getDecorationInfo());
        writer.name("dpRelativeCardInfo");
        this.nullableDpRelativeCardInfoModelAdapter.toJson(writer, value_.getDpRelativeCardInfo());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(BannerExtInfoModel)";
    }
}
