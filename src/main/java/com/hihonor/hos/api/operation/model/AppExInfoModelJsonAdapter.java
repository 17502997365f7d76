/*
 * Maps AppExInfoModel to a JSON object whose three values are themselves objects, handing each to
 * the adapter Moshi returns for that nested type. The three delegate adapters and the key options
 * are resolved once in the constructor and then shared by every fromJson and toJson call on this
 * instance. fromJson walks the object once, passes each recognised value to its delegate, and sets
 * a field only when its key was seen; toJson writes the three keys in a fixed order through the
 * same delegates.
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

public final class AppExInfoModelJsonAdapter extends JsonAdapter<AppExInfoModel> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<AppBaseInfoModel> nullableAppBaseInfoModelAdapter;
    @NonNull
    private final JsonAdapter<HwAdInfoModel> nullableHwAdInfoModelAdapter;
    @NonNull
    private final JsonAdapter<AppPresentInfoModel> nullableAppPresentInfoModelAdapter;

    public AppExInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("appBaseInfo", "hwAdInfo",
                "presentInfo");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"appBaseInfo\", \"hwAdInfo\",\n      \"presentInfo\")");
        this.options = of;
        // The lookups happen at construction, so a nested type Moshi cannot build an adapter for
        // fails here rather than at the first parse.
        JsonAdapter<AppBaseInfoModel> adapter = moshi.adapter(AppBaseInfoModel.class, SetsKt.emptySet(), "appBaseInfo");
        this.nullableAppBaseInfoModelAdapter = adapter;
        JsonAdapter<HwAdInfoModel> adapter2 = moshi.adapter(HwAdInfoModel.class, SetsKt.emptySet(), "hwAdInfo");
        this.nullableHwAdInfoModelAdapter = adapter2;
        JsonAdapter<AppPresentInfoModel> adapter3 = moshi.adapter(AppPresentInfoModel.class, SetsKt.emptySet(), "presentInfo");
        this.nullableAppPresentInfoModelAdapter = adapter3;
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public AppExInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        AppBaseInfoModel appBaseInfoModel = null;
        HwAdInfoModel hwAdInfoModel = null;
        AppPresentInfoModel appPresentInfoModel = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        // Each delegate consumes its entire nested value, inner objects and arrays included, so
        // after each branch the reader sits at the next name of this object.
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // Index 0 is appBaseInfo, 1 is hwAdInfo and 2 is presentInfo, matching the options
            // order; -1 means a key not in the list.
            if (selectName != -1) {
                if (selectName == 0) {
                    appBaseInfoModel = this.nullableAppBaseInfoModelAdapter.fromJson(jsonReader);
                    z = true;
                } else if (selectName == 1) {
                    hwAdInfoModel = this.nullableHwAdInfoModelAdapter.fromJson(jsonReader);
                    z2 = true;
                } else if (selectName == 2) {
                    appPresentInfoModel = this.nullableAppPresentInfoModelAdapter.fromJson(jsonReader);
                    z3 = true;
                }
            } else {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        AppExInfoModel appExInfoModel = new AppExInfoModel();
        // Setting only flagged fields keeps the defaults for absent keys; for example
        // {"hwAdInfo":{}} sets only hwAdInfo and leaves appBaseInfo and presentInfo null.
        if (z) {
            appExInfoModel.setAppBaseInfo(appBaseInfoModel);
        }
        if (z2) {
            appExInfoModel.setHwAdInfo(hwAdInfoModel);
        }
        if (z3) {
            appExInfoModel.setPresentInfo(appPresentInfoModel);
        }
        return appExInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable AppExInfoModel appExInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws NullPointerException before beginObject, so nothing is written for
        // it.
        Objects.requireNonNull(appExInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("appBaseInfo");
        this.nullableAppBaseInfoModelAdapter.toJson(jsonWriter, appExInfoModel.getAppBaseInfo());
        jsonWriter.name("hwAdInfo");
        this.nullableHwAdInfoModelAdapter.toJson(jsonWriter, appExInfoModel.getHwAdInfo());
        jsonWriter.name("presentInfo");
        this.nullableAppPresentInfoModelAdapter.toJson(jsonWriter, appExInfoModel.getPresentInfo());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(AppExInfoModel)";
    }
}
