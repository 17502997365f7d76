/*
 * Converts MaterialModel to and from a JSON object with Moshi's streaming API, in the same scheme
 * as MaterialAppInfoModelJsonAdapter. A key table is built once and the delegates are resolved in
 * the constructor. While reading, a flag marks each key seen, and setters are applied only after
 * the object closes. appInfo and trackUrls go whole to their delegates, so the nested object and
 * array are parsed inside this adapter's read loop; toJson writes all eight keys in table order.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only lookups made in the constructor, so repeated calls share no per-call data.
 */
public final class MaterialModelJsonAdapter extends JsonAdapter<MaterialModel> {
    /**
     * Reads and writes appInfo with whatever adapter Moshi returns for MaterialAppInfoModel; an
     * error inside that nested object surfaces from this adapter's fromJson.
     */
    @NonNull
    private final JsonAdapter<MaterialAppInfoModel> nullableMaterialAppInfoModelAdapter;
    /**
     * Parameterized as a List of TrackUrlsModel so each array element is decoded as that type.
     */
    @NonNull
    private final JsonAdapter<List<TrackUrlsModel>> nullableListOfTrackUrlsModelAdapter;
    /**
     * Shared by the six string keys: adFlag, adTagDesc, clickUrl, interactType, showUrl and
     * styleType.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Positions 0 to 7 match the case labels in fromJson; for example, 2 is appInfo and 7 is
     * trackUrls. The order must stay in step with the switch.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * A null moshi fails at the first check, and all lookups happen here once rather than on every
     * call.
     */
    public MaterialModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("adFlag", "adTagDesc", "appInfo", "clickUrl", "interactType", "showUrl", "styleType", "trackUrls");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"adFlag\", \"adTagDesc\"\u2026\"styleType\", \"trackUrls\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "adFlag");
        this.nullableMaterialAppInfoModelAdapter = moshi.adapter(MaterialAppInfoModel.class, SetsKt.emptySet(), "appInfo");
        JsonAdapter<List<TrackUrlsModel>> adapter = moshi.adapter(Types.newParameterizedType(List.class, TrackUrlsModel.class), SetsKt.emptySet(), "trackUrls");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026 emptySet(), \"trackUrls\")");
        this.nullableListOfTrackUrlsModelAdapter = adapter;
    }

    /**
     * Expects the next token to open an object; beginObject throws otherwise, JSON null included.
     */
    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public MaterialModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        // Flags mark which properties were present in the JSON object
        int adFlagSet = 0;
        int adTagDescSet = 0;
        int appInfoSet = 0;
        int clickUrlSet = 0;
        int interactTypeSet = 0;
        int showUrlSet = 0;
        int styleTypeSet = 0;
        int trackUrlsSet = 0;
        String adFlag = null;
        String adTagDesc = null;
        MaterialAppInfoModel materialAppInfoModel = null;
        String clickUrl = null;
        String interactType = null;
        String showUrl = null;
        String styleType = null;
        List<TrackUrlsModel> trackUrls = null;
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(this.options)) {
                // A name outside the table is skipped together with its value, so unknown fields
                // are ignored.
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    adFlag = this.nullableStringAdapter.fromJson(jsonReader);
                    adFlagSet = 1;
                    break;
                case 1:
                    adTagDesc = this.nullableStringAdapter.fromJson(jsonReader);
                    adTagDescSet = 1;
                    break;
                case 2:
                    // The delegate consumes the entire nested object, so the next pass of the loop
                    // sees this object's following key.
                    materialAppInfoModel = this.nullableMaterialAppInfoModelAdapter.fromJson(jsonReader);
                    appInfoSet = 1;
                    break;
                case 3:
                    clickUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    clickUrlSet = 1;
                    break;
                case 4:
                    interactType = this.nullableStringAdapter.fromJson(jsonReader);
                    interactTypeSet = 1;
                    break;
                case 5:
                    showUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    showUrlSet = 1;
                    break;
                case 6:
                    styleType = this.nullableStringAdapter.fromJson(jsonReader);
                    styleTypeSet = 1;
                    break;
                case 7:
                    trackUrls = this.nullableListOfTrackUrlsModelAdapter.fromJson(jsonReader);
                    trackUrlsSet = 1;
                    break;
            }
        }
        // Closes this object so the reader is left just after it for any enclosing adapter.
        jsonReader.endObject();
        MaterialModel materialModel = new MaterialModel();
        // Only present keys reach a setter. {"styleType":"1","trackUrls":[]} calls setStyleType
        // and setTrackUrls and leaves the other six fields null.
        if (adFlagSet != 0) {
            materialModel.setAdFlag(adFlag);
        }
        if (adTagDescSet != 0) {
            materialModel.setAdTagDesc(adTagDesc);
        }
        if (appInfoSet != 0) {
            materialModel.setAppInfo(materialAppInfoModel);
        }
        if (clickUrlSet != 0) {
            materialModel.setClickUrl(clickUrl);
        }
        if (interactTypeSet != 0) {
            materialModel.setInteractType(interactType);
        }
        if (showUrlSet != 0) {
            materialModel.setShowUrl(showUrl);
        }
        if (styleTypeSet != 0) {
            materialModel.setStyleType(styleType);
        }
        if (trackUrlsSet != 0) {
            materialModel.setTrackUrls(trackUrls);
        }
        return materialModel;
    }

    /**
     * Writes all eight keys in table order whether or not they were set, passing nulls to the
     * delegates. The key literals here must match the options table, or a round trip would lose
     * those values.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable MaterialModel materialModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws before beginObject, leaving the writer untouched.
        Objects.requireNonNull(materialModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("adFlag");
        this.nullableStringAdapter.toJson(jsonWriter, materialModel.getAdFlag());
        jsonWriter.name("adTagDesc");
        this.nullableStringAdapter.toJson(jsonWriter, materialModel.getAdTagDesc());
        jsonWriter.name("appInfo");
        this.nullableMaterialAppInfoModelAdapter.toJson(jsonWriter, materialModel.getAppInfo());
        jsonWriter.name("clickUrl");
        this.nullableStringAdapter.toJson(jsonWriter, materialModel.getClickUrl());
        jsonWriter.name("interactType");
        this.nullableStringAdapter.toJson(jsonWriter, materialModel.getInteractType());
        jsonWriter.name("showUrl");
        this.nullableStringAdapter.toJson(jsonWriter, materialModel.getShowUrl());
        jsonWriter.name("styleType");
        this.nullableStringAdapter.toJson(jsonWriter, materialModel.getStyleType());
        jsonWriter.name("trackUrls");
        this.nullableListOfTrackUrlsModelAdapter.toJson(jsonWriter, materialModel.getTrackUrls());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(MaterialModel)";
    }
}
