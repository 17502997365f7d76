package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.AdapterHelper;
import unnamed.Intrinsics;
import unnamed.NonNull2;
import unnamed.Nullable2;
import unnamed.ToStringHelper;

public final class H5ParamLinkModelJsonAdapter extends JsonAdapter<H5ParamLinkModel> {
    @NonNull2
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull2
    private final JsonReader.Options options;

    public H5ParamLinkModelJsonAdapter(@NonNull2 Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("appName", "deepLink");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"appName\", \"deepLink\")");
        this.options = of;
        this.nullableStringAdapter = AdapterHelper.adapter(moshi, String.class, "appName",
                "moshi.adapter(String::cl…   emptySet(), \"appName\")");
    }

    @Override
    @NonNull2
    public H5ParamLinkModel fromJson(@NonNull2 JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        String str2 = null;
        // i and i2 record that appName and deepLink appeared. An absent key leaves its field
        // unset, while a present null sets null.
        int i = 0;
        int i2 = 0;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        // The variables are swapped against key order: index 1 is deepLink and
                        // goes to str, while appName at index 0 goes to str2.
                        str = this.nullableStringAdapter.fromJson(reader);
                        i2 = 1;
                    }
                } else {
                    str2 = this.nullableStringAdapter.fromJson(reader);
                    i = 1;
                }
            } else {
                // Unknown keys are skipped together with their values.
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
    public void toJson(@NonNull2 JsonWriter writer, @Nullable2 H5ParamLinkModel h5ParamLinkModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws; the message points to nullSafe for nullable writes.
        Objects.requireNonNull(h5ParamLinkModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Both keys are always written in option order, and each value is passed to the adapter
        // even when null.
        writer.name("appName");
        this.nullableStringAdapter.toJson(writer, h5ParamLinkModel.getAppName());
        writer.name("deepLink");
        this.nullableStringAdapter.toJson(writer, h5ParamLinkModel.getDeepLink());
        writer.endObject();
    }

    @Override
    @NonNull2
    public String toString() {
        // 38 is the label length: 21 + 16 for H5ParamLinkModel + 1.
        return ToStringHelper.buildString(38, "GeneratedJsonAdapter(H5ParamLinkModel)",
                "StringBuilder(capacity).…builderAction).toString()");
    }
}
