/*
 * Reads and writes AppBaseInfoModel as a flat JSON object with four string keys. The constructor
 * prepares the key list and one Moshi string adapter, which fromJson and toJson share for all four
 * values. fromJson collects values into locals while scanning the object, then builds a fresh
 * model and applies only the values whose keys appeared; toJson writes the four keys in a fixed
 * order.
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

public final class AppBaseInfoModelJsonAdapter extends JsonAdapter<AppBaseInfoModel> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public AppBaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The index in this list selects the branch in fromJson (0 appChannel, 1 appId, 2
        // appPkgName, 3 appStatus); reordering it without changing those branches would send
        // values to the wrong setters.
        JsonReader.Options of = JsonReader.Options.of("appChannel", "appId", "appPkgName", "appStatus");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"appChannel\", \"appId\"…appPkgName\", \"appStatus\")");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "appChannel");
        this.nullableStringAdapter = adapter;
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public AppBaseInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        // If a key repeats, each occurrence overwrites its local, so the last one wins; for
        // example {"appId":"a","appId":"b"} yields appId "b".
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    str = this.nullableStringAdapter.fromJson(jsonReader);
                    z = true;
                } else if (selectName == 1) {
                    str2 = this.nullableStringAdapter.fromJson(jsonReader);
                    z2 = true;
                } else if (selectName == 2) {
                    str3 = this.nullableStringAdapter.fromJson(jsonReader);
                    z3 = true;
                } else if (selectName == 3) {
                    str4 = this.nullableStringAdapter.fromJson(jsonReader);
                    z4 = true;
                }
            } else {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // The model is built only after endObject returns, so a malformed object throws before any
        // model exists and nothing half-filled is returned.
        AppBaseInfoModel appBaseInfoModel = new AppBaseInfoModel();
        if (z) {
            appBaseInfoModel.setAppChannel(str);
        }
        if (z2) {
            appBaseInfoModel.setAppId(str2);
        }
        if (z3) {
            appBaseInfoModel.setAppPkgName(str3);
        }
        if (z4) {
            appBaseInfoModel.setAppStatus(str4);
        }
        return appBaseInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable AppBaseInfoModel appBaseInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // Rejects a null model with NullPointerException; null field values are still passed to
        // the string adapter, and the writer's serializeNulls setting decides whether they appear
        // in the output.
        Objects.requireNonNull(appBaseInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("appChannel");
        this.nullableStringAdapter.toJson(jsonWriter, appBaseInfoModel.getAppChannel());
        jsonWriter.name("appId");
        this.nullableStringAdapter.toJson(jsonWriter, appBaseInfoModel.getAppId());
        jsonWriter.name("appPkgName");
        this.nullableStringAdapter.toJson(jsonWriter, appBaseInfoModel.getAppPkgName());
        jsonWriter.name("appStatus");
        this.nullableStringAdapter.toJson(jsonWriter, appBaseInfoModel.getAppStatus());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(AppBaseInfoModel)";
    }
}
