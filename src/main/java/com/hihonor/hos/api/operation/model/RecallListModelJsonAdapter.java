/*
 * Converts RecallListModel to and from a JSON object with five keys. Each key has its own child
 * adapter, fetched from the Moshi instance once in the constructor. Reading walks the object key
 * by key, sends each known key through its adapter into a local, and records that the key was
 * seen. A RecallListModel is built only after the object closes, and only the seen keys are
 * applied through setters. Writing emits all five keys in a fixed order from the getters, and
 * every call shares the final options table and adapters.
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

public final class RecallListModelJsonAdapter extends JsonAdapter<RecallListModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<AGSdkAppInfoModel> nullableAGSdkAppInfoModelAdapter;

    @NonNull
    private final JsonAdapter<PreloadAppInfoModel> nullablePreloadAppInfoModelAdapter;

    @NonNull
    private final JsonAdapter<AppInfoModel> nullableAppInfoModelAdapter;

    @NonNull
    private final JsonAdapter<LinkInfoForAGModel> nullableLinkInfoForAGModelAdapter;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public RecallListModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order here fixes the indices selectName returns: appInfoForAGSdk is 0 and recallType
        // is 4, so the key "linkInfoForAG" yields 3. Reordering this list without changing the
        // branches in fromJson would route values into the wrong fields.
        JsonReader.Options of = JsonReader.Options.of("appInfoForAGSdk", "appInfoForPreload", "appInfoForUpdater", "linkInfoForAG", "recallType");
        // Throws NullPointerException if of returned null; the string is only the exception
        // message.
        Intrinsics.checkNotNullExpressionValue(of, "of(\"appInfoForAGSdk\",\n  …InfoForAG\", \"recallType\")");
        this.options = of;
        this.nullableAGSdkAppInfoModelAdapter = moshi.adapter(AGSdkAppInfoModel.class, SetsKt.emptySet(), "appInfoForAGSdk");
        this.nullablePreloadAppInfoModelAdapter = moshi.adapter(PreloadAppInfoModel.class, SetsKt.emptySet(), "appInfoForPreload");
        this.nullableAppInfoModelAdapter = moshi.adapter(AppInfoModel.class, SetsKt.emptySet(), "appInfoForUpdater");
        this.nullableLinkInfoForAGModelAdapter = moshi.adapter(LinkInfoForAGModel.class, SetsKt.emptySet(), "linkInfoForAG");
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "recallType");
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public RecallListModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // A has* flag becomes 1 once its key is read, even when the value is JSON null. This
        // separates an explicit null, which is applied through a setter, from an absent key, which
        // leaves the field as the no-argument constructor set it.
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
            // Yields the key's index in options, or -1 for any key not listed there.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    // If a key appears twice, the later value overwrites this local, so the last
                    // occurrence wins.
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
                // Unknown keys are dropped. Both the name and its whole value, including nested
                // objects, must be consumed, or the next hasNext would land on the value instead
                // of a name.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Construction happens after endObject, so a malformed object throws before any model is
        // returned.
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
    public void toJson(@NonNull JsonWriter writer, @Nullable RecallListModel recallListModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException; callers that need null support must wrap this
        // adapter with nullSafe().
        Objects.requireNonNull(recallListModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All five names are written on every call, in this order, and null getter results are
        // passed straight to the child adapters.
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
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(RecallListModel)";
    }
}
