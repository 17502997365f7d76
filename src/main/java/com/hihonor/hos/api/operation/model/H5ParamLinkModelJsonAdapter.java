/*
 * Converts H5ParamLinkModel to and from a JSON object with keys appName and deepLink, sharing one
 * String adapter for both. fromJson builds the object with the no-argument constructor and calls a
 * setter only for keys that actually appeared. toJson writes both keys in that order.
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

public final class H5ParamLinkModelJsonAdapter extends JsonAdapter<H5ParamLinkModel> {
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull
    private final JsonReader.Options options;

    public H5ParamLinkModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("appName", "deepLink");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"appName\", \"deepLink\")");
        this.options = of;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appName");
    }

    @Override
    @NonNull
    public H5ParamLinkModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // str ends up holding deepLink and str2 holding appName, following the selectName branches
        // below rather than the order of declaration.
        String str = null;
        String str2 = null;
        // i flags appName and i2 flags deepLink; each becomes 1 when its key is read, including an
        // explicit JSON null.
        int i = 0;
        int i2 = 0;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // selectName gives 0 for appName, 1 for deepLink and -1 for unknown keys, which are
            // skipped whole. A repeated key overwrites its earlier value.
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        str = this.nullableStringAdapter.fromJson(reader);
                        i2 = 1;
                    }
                } else {
                    str2 = this.nullableStringAdapter.fromJson(reader);
                    i = 1;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        H5ParamLinkModel h5ParamLinkModel = new H5ParamLinkModel();
        if (i != 0) {
            h5ParamLinkModel.setAppName(str2);
        }
        if (i2 != 0) {
            h5ParamLinkModel.setDeepLink(str);
        }
        return h5ParamLinkModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable H5ParamLinkModel h5ParamLinkModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(h5ParamLinkModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Nulls pass to the String adapter; whether they appear in the output depends on the
        // writer's serializeNulls setting.
        writer.name("appName");
        this.nullableStringAdapter.toJson(writer, h5ParamLinkModel.getAppName());
        writer.name("deepLink");
        this.nullableStringAdapter.toJson(writer, h5ParamLinkModel.getDeepLink());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(H5ParamLinkModel)";
    }
}
