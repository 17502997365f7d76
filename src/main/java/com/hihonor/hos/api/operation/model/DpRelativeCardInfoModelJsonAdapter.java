/*
 * Converts DpRelativeCardInfoModel to and from a JSON object with the keys cardBaseInfo and
 * cardParam. The constructor looks up one nested adapter per field from the Moshi instance.
 * fromJson matches each key against a prebuilt options table, hands the value to the matching
 * nested adapter, and applies only the fields it actually saw to a new instance. toJson writes
 * both keys in a fixed order through the same nested adapters.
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

public final class DpRelativeCardInfoModelJsonAdapter extends JsonAdapter<DpRelativeCardInfoModel> {
    @NonNull
    private final JsonAdapter<CardBaseInfoModel> nullableCardBaseInfoModelAdapter;
    @NonNull
    private final JsonAdapter<CardParamModel> nullableCardParamModelAdapter;
    @NonNull
    private final JsonReader.Options options;

    public DpRelativeCardInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Option indexes follow this argument order: selectName returns 0 for cardBaseInfo, 1 for
        // cardParam and -1 for any other key.
        JsonReader.Options of = JsonReader.Options.of("cardBaseInfo", "cardParam");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"cardBaseInfo\", \"cardParam\")");
        this.options = of;
        this.nullableCardBaseInfoModelAdapter = moshi.adapter(CardBaseInfoModel.class, SetsKt.emptySet(), "cardBaseInfo");
        this.nullableCardParamModelAdapter = moshi.adapter(CardParamModel.class, SetsKt.emptySet(), "cardParam");
    }

    @Override
    @NonNull
    public DpRelativeCardInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        CardBaseInfoModel cardBaseInfoModel = null;
        CardParamModel cardParamModel = null;
        // One presence flag per field, set to 1 when its key is read even if the value is JSON
        // null. A null in the input therefore still reaches the setter, while an absent key leaves
        // the field at its default.
        int i = 0;
        int i2 = 0;
        // A repeated key is read again, and its later value replaces the earlier one.
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        cardParamModel = this.nullableCardParamModelAdapter.fromJson(reader);
                        i2 = 1;
                    }
                } else {
                    cardBaseInfoModel = this.nullableCardBaseInfoModelAdapter.fromJson(reader);
                    i = 1;
                }
            } else {
                // Unknown keys are consumed, name and value both, so the reader stays aligned on
                // the next entry.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        DpRelativeCardInfoModel dpRelativeCardInfoModel = new DpRelativeCardInfoModel();
        if (i != 0) {
            dpRelativeCardInfoModel.setCardBaseInfo(cardBaseInfoModel);
        }
        if (i2 != 0) {
            dpRelativeCardInfoModel.setCardParam(cardParamModel);
        }
        return dpRelativeCardInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable DpRelativeCardInfoModel dpRelativeCardInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(dpRelativeCardInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Both names are always written; whether a null value still appears depends on the
        // writer's serializeNulls setting.
        writer.name("cardBaseInfo");
        this.nullableCardBaseInfoModelAdapter.toJson(writer, dpRelativeCardInfoModel.getCardBaseInfo());
        writer.name("cardParam");
        this.nullableCardParamModelAdapter.toJson(writer, dpRelativeCardInfoModel.getCardParam());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(DpRelativeCardInfoModel)";
    }
}
