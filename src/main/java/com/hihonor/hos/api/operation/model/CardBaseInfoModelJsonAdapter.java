/*
 * Turns a JSON object into a CardBaseInfoModel and back. The constructor prepares, once, a name
 * table for fast key matching and a single string adapter shared by all seven fields. fromJson
 * reads keys in any order into locals, marks each key as seen, and only then creates the model and
 * copies over the seen values. toJson always writes all seven keys in a fixed order from the
 * getters.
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

public final class CardBaseInfoModelJsonAdapter extends JsonAdapter<CardBaseInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public CardBaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Option positions define the indices returned by selectName. For example, "pState" is 3,
        // and that index selects case 3 and setPState below. Reordering this list without
        // reordering the switch would put values into the wrong fields.
        JsonReader.Options of = JsonReader.Options.of("cardId", "cardSize", "cardUid", "pState", "previewType", "serviceId", "serviceUid");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"cardId\", \"cardSize\",\u2026serviceId\", \"serviceUid\")");
        this.options = of;
        // One string adapter serves every field because they all share the type String. The
        // trailing name is the field name the adapter is requested for.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "cardId");
    }

    @Override
    @NonNull
    public CardBaseInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        // Each indexN records whether key N appeared at all. This separates an absent key, which
        // leaves the field untouched, from an explicit JSON null, which is still passed to the
        // setter.
        int index0 = 0;
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        int index4 = 0;
        int index5 = 0;
        int index6 = 0;
        String str1 = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        // Keys may come in any order. A repeated key overwrites the earlier local, so the last
        // occurrence wins. For example, {"cardId":"a","cardId":"b"} yields cardId "b".
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(this.options)) {
                // selectName returns -1 for a name outside the option list. Both the name and its
                // whole value, even a nested object or array, must then be skipped so the reader
                // stays aligned on the next key.
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    index0 = 1;
                    str1 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 1:
                    index1 = 1;
                    str2 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 2:
                    index2 = 1;
                    str3 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 3:
                    index3 = 1;
                    str4 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 4:
                    index4 = 1;
                    str5 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 5:
                    index5 = 1;
                    str6 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 6:
                    index6 = 1;
                    str7 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                default:
                    break;
            }
        }
        jsonReader.endObject();
        // The model is created only after endObject succeeds. A malformed or truncated object
        // therefore throws before any partial model is returned.
        CardBaseInfoModel cardBaseInfoModel = new CardBaseInfoModel();
        // For input {"cardId":"x","foo":1}, only index0 is 1, so only cardId is set to "x". The
        // other six fields stay null and "foo" is ignored.
        if (index0 != 0) {
            cardBaseInfoModel.setCardId(str1);
        }
        if (index1 != 0) {
            cardBaseInfoModel.setCardSize(str2);
        }
        if (index2 != 0) {
            cardBaseInfoModel.setCardUid(str3);
        }
        if (index3 != 0) {
            cardBaseInfoModel.setPState(str4);
        }
        if (index4 != 0) {
            cardBaseInfoModel.setPreviewType(str5);
        }
        if (index5 != 0) {
            cardBaseInfoModel.setServiceId(str6);
        }
        if (index6 != 0) {
            cardBaseInfoModel.setServiceUid(str7);
        }
        return cardBaseInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable CardBaseInfoModel cardBaseInfoModel2) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws NullPointerException with this message. To write null models,
        // callers must wrap the adapter with nullSafe().
        Objects.requireNonNull(cardBaseInfoModel2, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // All seven names are written on every call, even when the getter returns null. Whether a
        // null value is actually emitted depends on the writer's settings.
        jsonWriter.name("cardId");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getCardId());
        jsonWriter.name("cardSize");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getCardSize());
        jsonWriter.name("cardUid");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getCardUid());
        jsonWriter.name("pState");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getPState());
        jsonWriter.name("previewType");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getPreviewType());
        jsonWriter.name("serviceId");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getServiceId());
        jsonWriter.name("serviceUid");
        this.nullableStringAdapter.toJson(jsonWriter, cardBaseInfoModel2.getServiceUid());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CardBaseInfoModel)";
    }
}
