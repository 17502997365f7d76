/*
 * Converts AlgoInfoModel to and from a JSON object with the keys algoId and algoTraceId, using one
 * string adapter for both values. The constructor builds the key options and fetches that string
 * adapter from the Moshi instance once; fromJson and toJson then reuse both. Keys outside the
 * two-name list are skipped on read and never written, so algoGroupId does not survive a round
 * trip.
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

public final class AlgoInfoModelJsonAdapter extends JsonAdapter<AlgoInfoModel> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public AlgoInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order matters because selectName returns the position in this list: 0 means algoId
        // and 1 means algoTraceId in fromJson.
        JsonReader.Options of = JsonReader.Options.of("algoId", "algoTraceId");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"algoId\", \"algoTraceId\")");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "algoId");
        this.nullableStringAdapter = adapter;
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public AlgoInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        String str = null;
        String str2 = null;
        // Presence flags let a setter run only when its key appeared, so a missing key and an
        // explicit JSON null both leave the field null, but by different paths.
        boolean z = false;
        boolean z2 = false;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // A key outside the list, such as algoGroupId, gives -1, and both its name and its
            // whole value, nested or not, are skipped so the loop stays on the next name.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0) {
                str = this.nullableStringAdapter.fromJson(jsonReader);
                z = true;
            } else if (selectName == 1) {
                str2 = this.nullableStringAdapter.fromJson(jsonReader);
                z2 = true;
            }
        }
        jsonReader.endObject();
        AlgoInfoModel algoInfoModel = new AlgoInfoModel();
        if (z) {
            algoInfoModel.setAlgoId(str);
        }
        if (z2) {
            algoInfoModel.setAlgoTraceId(str2);
        }
        return algoInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable AlgoInfoModel algoInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws NullPointerException here before anything is written, so a caller
        // that has null values must wrap the adapter with nullSafe().
        Objects.requireNonNull(algoInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("algoId");
        this.nullableStringAdapter.toJson(jsonWriter, algoInfoModel.getAlgoId());
        jsonWriter.name("algoTraceId");
        this.nullableStringAdapter.toJson(jsonWriter, algoInfoModel.getAlgoTraceId());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(AlgoInfoModel)";
    }
}
