/*
 * Converts HwAdInfoModel to and from a JSON object with keys adId and material. It uses a String
 * adapter for the id and a MaterialModel adapter from the same Moshi instance for the nested
 * object. fromJson records which keys appeared, creates a fresh model and applies only those
 * values through setters. toJson writes both keys in a fixed order.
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

public final class HwAdInfoModelJsonAdapter extends JsonAdapter<HwAdInfoModel> {
    @NonNull
    private final JsonAdapter<MaterialModel> nullableMaterialModelAdapter;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull
    private final JsonReader.Options options;

    public HwAdInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("adId", "material");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"adId\", \"material\")");
        this.options = of;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "adId");
        // The material adapter is resolved once here, so the nested object is parsed by whatever
        // adapter the Moshi instance returns for MaterialModel.
        this.nullableMaterialModelAdapter = moshi.adapter(MaterialModel.class, SetsKt.emptySet(), "material");
    }

    @Override
    @NonNull
    public HwAdInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        MaterialModel materialModel = null;
        // Per-field presence flags: i is for adId (index 0) and i2 for material (index 1). A JSON
        // null still sets the flag and reaches the setter.
        int i = 0;
        int i2 = 0;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        materialModel = this.nullableMaterialModelAdapter.fromJson(reader);
                        i2 = 1;
                    }
                } else {
                    str = this.nullableStringAdapter.fromJson(reader);
                    i = 1;
                }
            } else {
                // Unknown keys are skipped with both name and value, which also skips any nested
                // content under them.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        HwAdInfoModel hwAdInfoModel = new HwAdInfoModel();
        if (i != 0) {
            hwAdInfoModel.setAdId(str);
        }
        if (i2 != 0) {
            hwAdInfoModel.setMaterial(materialModel);
        }
        return hwAdInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable HwAdInfoModel hwAdInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model fails here before beginObject, so nothing is written for it.
        Objects.requireNonNull(hwAdInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("adId");
        this.nullableStringAdapter.toJson(writer, hwAdInfoModel.getAdId());
        writer.name("material");
        this.nullableMaterialModelAdapter.toJson(writer, hwAdInfoModel.getMaterial());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(HwAdInfoModel)";
    }
}
