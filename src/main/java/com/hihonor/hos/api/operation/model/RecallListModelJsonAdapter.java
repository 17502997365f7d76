package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.AdapterFactories;
import unnamed.Intrinsics;
import unnamed.NonNull2;
import unnamed.Nullable2;
import unnamed.ToStringBuilders;

/**
 * Moshi adapter for RecallListModel. It reads and writes the five keys listed in options, each
 * through its own adapter.
 */
public final class RecallListModelJsonAdapter extends JsonAdapter<RecallListModel> {
    @NonNull2
    private final JsonReader.Options options;

    @NonNull2
    private final JsonAdapter<AGSdkAppInfoModel> nullableAGSdkAppInfoModelAdapter;

    @NonNull2
    private final JsonAdapter<PreloadAppInfoModel> nullablePreloadAppInfoModelAdapter;

    @NonNull2
    private final JsonAdapter<AppInfoModel> nullableAppInfoModelAdapter;

    @NonNull2
    private final JsonAdapter<LinkInfoForAGModel> nullableLinkInfoForAGModelAdapter;

    @NonNull2
    private final JsonAdapter<String> nullableStringAdapter;

    public RecallListModelJsonAdapter(@NonNull2 Moshi moshi) {
        Intrinsics.i(moshi, "moshi");
        // The order of these names sets the index selectName returns (0 = appInfoForAGSdk … 4 =
        // recallType). The if-chain in fromJson relies on that order, so reordering or inserting a
        // name shifts every branch.
        JsonReader.Options of = JsonReader.Options.of("appInfoForAGSdk", "appInfoForPreload", "appInfoForUpdater", "linkInfoForAG", "recallType");
        Intrinsics.h(of, "of(\"appInfoForAGSdk\",\n  …InfoForAG\", \"recallType\")");
        this.options = of;
        this.nullableAGSdkAppInfoModelAdapter = AdapterFactories.createAdapter(moshi, AGSdkAppInfoModel.class, "appInfoForAGSdk",
                "moshi.adapter(AGSdkAppIn…Set(), \"appInfoForAGSdk\")");
        this.nullablePreloadAppInfoModelAdapter = AdapterFactories.createAdapter(moshi, PreloadAppInfoModel.class, "appInfoForPreload",
                "moshi.adapter(PreloadApp…t(), \"appInfoForPreload\")");
        this.nullableAppInfoModelAdapter = AdapterFactories.createAdapter(moshi, AppInfoModel.class, "appInfoForUpdater",
                "moshi.adapter(AppInfoMod…t(), \"appInfoForUpdater\")");
        this.nullableLinkInfoForAGModelAdapter = AdapterFactories.createAdapter(moshi, LinkInfoForAGModel.class, "linkInfoForAG",
                "moshi.adapter(LinkInfoFo…tySet(), \"linkInfoForAG\")");
        this.nullableStringAdapter = AdapterFactories.createAdapter(moshi, String.class, "recallType",
                "moshi.adapter(String::cl…emptySet(), \"recallType\")");
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull2
    public RecallListModel fromJson(@NonNull2 JsonReader reader) throws IOException {
        Intrinsics.i(reader, "reader");
        reader.beginObject();
        // Presence flags, one per key. A setter is called only for keys that appeared, so a
        // missing key leaves the model's default in place. A key that is present sets whatever its
        // adapter returned, even null.
        int hasAppInfoForPreload = 0;
        int hasAppInfoForUpdater = 0;
        int hasLinkInfoForAG = 0;
        int hasAppInfoForAGSdk = 0;
        int hasRecallType = 0;
        String recallType = null;
        PreloadAppInfoModel preloadAppInfoModel = null;
        AppInfoModel appInfoModel = null;
        LinkInfoForAGModel linkInfoForAGModel = null;
        AGSdkAppInfoModel agSdkAppInfoModel = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // Index -1 means the name is not in options. skipName and skipValue drop both the name
            // and its whole value, so unknown keys are ignored instead of failing, and the reader
            // stays aligned for the next hasNext.
            if (selectName != -1) {
                if (selectName == 0) {
                    // If a key repeats, each read overwrites the local, so the last occurrence
                    // wins.
                    agSdkAppInfoModel = this.nullableAGSdkAppInfoModelAdapter.fromJson(reader);
                    hasAppInfoForAGSdk = 1;
                } else if (selectName == 1) {
                    preloadAppInfoModel = this.nullablePreloadAppInfoModelAdapter.fromJson(reader);
                    hasAppInfoForPreload = 1;
                } else if (selectName == 2) {
                    appInfoModel = this.nullableAppInfoModelAdapter.fromJson(reader);
                    hasAppInfoForUpdater = 1;
                } else if (selectName == 3) {
                    linkInfoForAGModel = this.nullableLinkInfoForAGModelAdapter.fromJson(reader);
                    hasLinkInfoForAG = 1;
                } else if (selectName == 4) {
                    recallType = this.nullableStringAdapter.fromJson(reader);
                    hasRecallType = 1;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // The model is built only after the whole object has been consumed, so no setter sees a
        // half-read object.
        RecallListModel recallListModel = new RecallListModel();
        if (hasAppInfoForAGSdk != 0) {
            recallListModel.setAppInfoForAGSdk(agSdkAppInfoModel);
        }
        if (hasAppInfoForPreload != 0) {
            recallListModel.setAppInfoForPreload(preloadAppInfoModel);
        }
        if (hasAppInfoForUpdater != 0) {
            recallListModel.setAppInfoForUpdater(appInfoModel);
        }
        if (hasLinkInfoForAG != 0) {
            recallListModel.setLinkInfoForAG(linkInfoForAGModel);
        }
        if (hasRecallType != 0) {
            recallListModel.setRecallType(recallType);
        }
        return recallListModel;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(@NonNull2 JsonWriter writer, @Nullable2 RecallListModel recallListModel) throws IOException {
        Intrinsics.i(writer, "writer");
        // A null model throws here with this message rather than writing anything. Callers that
        // may pass null must use nullSafe().
        Objects.requireNonNull(recallListModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // All five keys are always written, in this fixed order, whether or not the getters return
        // null.
        writer.beginObject();
        writer.name("appInfoForAGSdk");
        this.nullableAGSdkAppInfoModelAdapter.toJson(writer, recallListModel.getAppInfoForAGSdk());
        writer.name("appInfoForPreload");
        this.nullablePreloadAppInfoModelAdapter.toJson(writer, recallListModel.getAppInfoForPreload());
        writer.name("appInfoForUpdater");
        this.nullableAppInfoModelAdapter.toJson(writer, recallListModel.getAppInfoForUpdater());
        writer.name("linkInfoForAG");
        this.nullableLinkInfoForAGModelAdapter.toJson(writer, recallListModel.getLinkInfoForAG());
        writer.name("recallType");
        this.nullableStringAdapter.toJson(writer, recallListModel.getRecallType());
        writer.endObject();
    }

    @Override
    @NonNull2
    public String toString() {
        // 37 is the label's length: 21 for "GeneratedJsonAdapter(", 15 for "RecallListModel", 1
        // for ")". Keep it in step if the label changes.
        return ToStringBuilders.buildString(37, "GeneratedJsonAdapter(RecallListModel)",
                "StringBuilder(capacity).…builderAction).toString()");
    }
}
