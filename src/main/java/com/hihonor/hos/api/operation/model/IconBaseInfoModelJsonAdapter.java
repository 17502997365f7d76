/*
 * Converts IconBaseInfoModel to and from a JSON object with four string keys, all read and written
 * by one shared String adapter. fromJson walks the object once and stores each matched value in a
 * local with a presence flag. It then creates the model and calls a setter only for flagged
 * fields. toJson writes all four keys in the options order.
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

public final class IconBaseInfoModelJsonAdapter extends JsonAdapter<IconBaseInfoModel> {
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull
    private final JsonReader.Options options;

    public IconBaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The options order fixes selectName's results: cpId 0, pState 1, serviceId 2, serviceUId
        // 3, and -1 for any other key.
        JsonReader.Options of = JsonReader.Options.of("cpId", "pState", "serviceId", "serviceUId");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"cpId\", \"pState\", \"se…eId\",\n      \"serviceUId\")");
        this.options = of;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "cpId");
    }

    @Override
    @NonNull
    public IconBaseInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Locals follow the branches, not their declaration order: str2 holds cpId, str holds
        // pState, str3 holds serviceId and str4 holds serviceUId.
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        // i to i4 flag cpId, pState, serviceId and serviceUId in that order; each becomes 1 once
        // its key is read, even with a JSON null.
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // Example: for {"pState":"x","other":1} the loop sets str and i2 and skips other, so
            // the model ends with only pState set.
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        if (selectName != 2) {
                            if (selectName == 3) {
                                str4 = this.nullableStringAdapter.fromJson(reader);
                                i4 = 1;
                            }
                        } else {
                            str3 = this.nullableStringAdapter.fromJson(reader);
                            i3 = 1;
                        }
                    } else {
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
        // Keys never seen keep the fresh instance's null, so absent keys and explicit-null keys
        // give the same result here.
        IconBaseInfoModel iconBaseInfoModel = new IconBaseInfoModel();
        if (i != 0) {
            iconBaseInfoModel.setCpId(str2);
        }
        if (i2 != 0) {
            iconBaseInfoModel.setPState(str);
        }
        if (i3 != 0) {
            iconBaseInfoModel.setServiceId(str3);
        }
        if (i4 != 0) {
            iconBaseInfoModel.setServiceUId(str4);
        }
        return iconBaseInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable IconBaseInfoModel iconBaseInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(iconBaseInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Output order is fixed, whatever order the keys had when read.
        writer.beginObject();
        writer.name("cpId");
        this.nullableStringAdapter.toJson(writer, iconBaseInfoModel.getCpId());
        writer.name("pState");
        this.nullableStringAdapter.toJson(writer, iconBaseInfoModel.getPState());
        writer.name("serviceId");
        this.nullableStringAdapter.toJson(writer, iconBaseInfoModel.getServiceId());
        writer.name("serviceUId");
        this.nullableStringAdapter.toJson(writer, iconBaseInfoModel.getServiceUId());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(IconBaseInfoModel)";
    }
}
