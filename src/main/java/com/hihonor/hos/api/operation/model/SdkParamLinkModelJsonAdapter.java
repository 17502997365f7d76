/*
 * Converts SdkParamLinkModel to and from a three-key JSON object through Moshi. fromJson sends
 * each key by its index in the options table through nested comparisons, marks presence in a
 * bitmask, and sets only those fields on a new model. toJson writes all three keys in table order.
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

public final class SdkParamLinkModelJsonAdapter extends JsonAdapter<SdkParamLinkModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<SdkParametersModel> nullableSdkParametersModelAdapter;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public SdkParamLinkModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is minVersionCode, 1 is parameters and 2 is pkgName; the nested checks in
        // fromJson and mask bits 1, 2 and 4 depend on this order.
        JsonReader.Options of = JsonReader.Options.of("minVersionCode", "parameters", "pkgName");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"minVersionCode\", \"pa\u2026meters\",\n      \"pkgName\")");
        this.options = of;
        // One string adapter handles both minVersionCode and pkgName, so no separate pkgName
        // adapter is looked up.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "minVersionCode");
        this.nullableSdkParametersModelAdapter = moshi.adapter(SdkParametersModel.class, SetsKt.emptySet(), "parameters");
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable SdkParamLinkModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException instead of writing JSON null.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("minVersionCode");
        this.nullableStringAdapter.toJson(writer, value.getMinVersionCode());
        writer.name("parameters");
        this.nullableSdkParametersModelAdapter.toJson(writer, value.getParameters());
        writer.name("pkgName");
        this.nullableStringAdapter.toJson(writer, value.getPkgName());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(SdkParamLinkModel)";
    }

    @Override
    @NonNull
    public SdkParamLinkModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        boolean minVersionCodeSet = false;
        boolean parametersSet = false;
        // one bit per field that appeared in the JSON
        int mask = 0;
        String minVersionCode = null;
        SdkParametersModel parameters = null;
        String pkgName = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // -1 marks an unknown key, whose name and value are both skipped; any other result is
            // an index from 0 to 2 into the three-name table.
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        if (selectName == 2) {
                            pkgName = this.nullableStringAdapter.fromJson(reader);
                            mask |= 4;
                        }
                    } else {
                        parameters = this.nullableSdkParametersModelAdapter.fromJson(reader);
                        mask |= 2;
                    }
                } else {
                    minVersionCode = this.nullableStringAdapter.fromJson(reader);
                    mask |= 1;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // For example, {"pkgName":"p","minVersionCode":null} gives mask 4 | 1 = 5, so
        // setMinVersionCode(null) and setPkgName("p") run and parameters is never set.
        SdkParamLinkModel result = new SdkParamLinkModel();
        if ((mask & 1) != 0) {
            minVersionCodeSet = true;
        }
        if (minVersionCodeSet) {
            result.setMinVersionCode(minVersionCode);
        }
        if ((mask & 2) != 0) {
            parametersSet = true;
        }
        if (parametersSet) {
            result.setParameters(parameters);
        }
        if ((mask & 4) != 0) {
            result.setPkgName(pkgName);
        }
        return result;
    }
}
