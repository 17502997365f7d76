/*
 * Converts TempInfoModel to and from a JSON object with two optional members, presentInfo and
 * tempBaseInfo. The adapter does not parse their contents itself. Each member's value goes to an
 * adapter obtained from the Moshi instance for that member's type, so the nested objects are read
 * and written by those adapters. fromJson builds the outer model only after the closing brace and
 * sets only the members whose keys appeared.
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

public final class TempInfoModelJsonAdapter extends JsonAdapter<TempInfoModel> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<TempPresentInfoModel> nullableTempPresentInfoModelAdapter;
    @NonNull
    private final JsonAdapter<TempBaseInfoModel> nullableTempBaseInfoModelAdapter;

    public TempInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // presentInfo is index 0 and tempBaseInfo is index 1 in selectName results.
        JsonReader.Options options = JsonReader.Options.of("presentInfo", "tempBaseInfo");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"presentInfo\", \"tempBaseInfo\")");
        this.options = options;
        // Both nested adapters are looked up once here and reused on every call, so the Moshi
        // instance must be able to supply adapters for both types when this constructor runs.
        JsonAdapter<TempPresentInfoModel> adapter = moshi.adapter(TempPresentInfoModel.class, SetsKt.emptySet(), "presentInfo");
        this.nullableTempPresentInfoModelAdapter = adapter;
        JsonAdapter<TempBaseInfoModel> adapter2 = moshi.adapter(TempBaseInfoModel.class, SetsKt.emptySet(), "tempBaseInfo");
        this.nullableTempBaseInfoModelAdapter = adapter2;
    }

    @Override
    @NonNull
    public TempInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        TempPresentInfoModel tempPresentInfoModel = null;
        boolean isPresent = false;
        TempBaseInfoModel tempBaseInfoModel = null;
        boolean isTempBaseInfoPresent = false;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0) {
                // The nested adapter consumes the whole value and leaves the reader at the next
                // key; a repeated key replaces the earlier result.
                tempPresentInfoModel = this.nullableTempPresentInfoModelAdapter.fromJson(jsonReader);
                isPresent = true;
            } else if (selectName == 1) {
                tempBaseInfoModel = this.nullableTempBaseInfoModelAdapter.fromJson(jsonReader);
                isTempBaseInfoPresent = true;
            }
        }
        jsonReader.endObject();
        TempInfoModel tempInfoModel = new TempInfoModel();
        // An absent member and one given as null both leave the field null, because it starts
        // null.
        if (isPresent) {
            tempInfoModel.setPresentInfo(tempPresentInfoModel);
        }
        if (isTempBaseInfoPresent) {
            tempInfoModel.setTempBaseInfo(tempBaseInfoModel);
        }
        return tempInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable TempInfoModel tempInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null outer model fails before any output; null members are passed to their adapters as
        // they are.
        Objects.requireNonNull(tempInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("presentInfo");
        this.nullableTempPresentInfoModelAdapter.toJson(jsonWriter, tempInfoModel.getPresentInfo());
        jsonWriter.name("tempBaseInfo");
        this.nullableTempBaseInfoModelAdapter.toJson(jsonWriter, tempInfoModel.getTempBaseInfo());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(TempInfoModel)";
    }
}
