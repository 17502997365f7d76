/*
 * Converts DownloadParamModel to and from JSON with one nullable string adapter shared by both
 * fields. Reading keeps each value together with a flag saying its key appeared, and applies only
 * flagged values after the object ends; unknown keys are skipped. Writing emits detailId then
 * partnerId.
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

public final class DownloadParamModelJsonAdapter extends JsonAdapter<DownloadParamModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public DownloadParamModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is detailId and 1 is partnerId; fromJson tests those numbers.
        JsonReader.Options ofRes = JsonReader.Options.of("detailId", "partnerId");
        Intrinsics.checkNotNullExpressionValue(ofRes, "of(\"detailId\", \"partnerId\")");
        this.options = ofRes;
        // Both fields use this single adapter because each is a nullable String; a JSON null
        // yields null instead of an error.
        JsonAdapter<String> detailIdAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "detailId");
        this.nullableStringAdapter = detailIdAdapter;
    }

    @Override
    @NonNull
    public DownloadParamModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        String str2 = null;
        boolean z = false;
        boolean z2 = false;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // -1, a name outside the table, falls to the skip branch so that unknown keys are
            // ignored.
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        str2 = this.nullableStringAdapter.fromJson(reader);
                        z2 = true;
                    }
                } else {
                    str = this.nullableStringAdapter.fromJson(reader);
                    z = true;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        DownloadParamModel downloadParamModel = new DownloadParamModel();
        // Absent keys leave their field at its initial null; a repeated key keeps the last value
        // read, so two detailId entries "a" then "b" give "b".
        if (z) {
            downloadParamModel.setDetailId(str);
        }
        if (z2) {
            downloadParamModel.setPartnerId(str2);
        }
        return downloadParamModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable DownloadParamModel downloadParamModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException before the object is opened.
        Objects.requireNonNull(downloadParamModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("detailId");
        this.nullableStringAdapter.toJson(writer, downloadParamModel.getDetailId());
        writer.name("partnerId");
        this.nullableStringAdapter.toJson(writer, downloadParamModel.getPartnerId());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(DownloadParamModel)";
    }
}
