/*
 * Converts DecorationInfoModel to and from a JSON object holding two nested objects, delegating
 * each one to the adapter Moshi returns for the nested model type. Reading records which keys
 * appeared and sets only those after the object closes; writing always emits both keys. Unknown
 * keys are skipped rather than rejected.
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

public final class DecorationInfoModelJsonAdapter extends JsonAdapter<DecorationInfoModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<InstantLayoutInfoModel> nullableInstantLayoutInfoModelAdapter;

    @NonNull
    private final JsonAdapter<InstantServiceBaseInfoModel> nullableInstantServiceBaseInfoModelAdapter;

    public DecorationInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is instantLayoutInfo and 1 is instantServiceBaseInfo, matching the tests in
        // fromJson.
        JsonReader.Options options = JsonReader.Options.of("instantLayoutInfo", "instantServiceBaseInfo");
        Intrinsics.checkNotNullExpressionValue(options,
                "of(\"instantLayoutInfo\",\n\u2026\"instantServiceBaseInfo\")");
        this.options = options;
        // Nested adapters are fetched once here rather than on each read, so whatever adapter the
        // given Moshi instance holds for each model type is the one used.
        JsonAdapter<InstantLayoutInfoModel> nullableInstantLayoutInfoModelAdapter = moshi.adapter(InstantLayoutInfoModel.class, SetsKt.emptySet(), "instantLayoutInfo");
        this.nullableInstantLayoutInfoModelAdapter = nullableInstantLayoutInfoModelAdapter;
        JsonAdapter<InstantServiceBaseInfoModel> nullableInstantServiceBaseInfoModelAdapter = moshi.adapter(InstantServiceBaseInfoModel.class, SetsKt.emptySet(), "instantServiceBaseInfo");
        this.nullableInstantServiceBaseInfoModelAdapter = nullableInstantServiceBaseInfoModelAdapter;
    }

    @Override
    @NonNull
    public DecorationInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        InstantLayoutInfoModel instantLayoutInfoModel = null;
        InstantServiceBaseInfoModel instantServiceBaseInfoModel = null;
        boolean z = false;
        boolean z2 = false;
        while (reader.hasNext()) {
            // -1 marks a name outside the table and goes to the skip branch; a nested object is
            // consumed whole by its adapter, so the loop resumes at the next key.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue;
                    } else {
                        instantServiceBaseInfoModel = this.nullableInstantServiceBaseInfoModelAdapter.fromJson(reader);
                        z2 = true;
                    }
                } else {
                    instantLayoutInfoModel = this.nullableInstantLayoutInfoModelAdapter.fromJson(reader);
                    z = true;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        DecorationInfoModel decorationInfoModel = new DecorationInfoModel();
        // Setters run only for keys that were seen; {"instantLayoutInfo":null} sets that field to
        // null explicitly, while an object holding only unknown keys yields a model with both
        // parts null.
        if (z) {
            decorationInfoModel.setInstantLayoutInfo(instantLayoutInfoModel);
        }
        if (z2) {
            decorationInfoModel.setInstantServiceBaseInfo(instantServiceBaseInfoModel);
        }
        return decorationInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable DecorationInfoModel decorationInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException before any output is written.
        Objects.requireNonNull(decorationInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("instantLayoutInfo");
        // Each nested part is written by its own adapter; a null part reaches that adapter as a
        // null value.
        this.nullableInstantLayoutInfoModelAdapter.toJson(writer, decorationInfoModel.getInstantLayoutInfo());
        writer.name("instantServiceBaseInfo");
        this.nullableInstantServiceBaseInfoModelAdapter.toJson(writer, decorationInfoModel.getInstantServiceBaseInfo());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(DecorationInfoModel)";
    }
}
