/*
 * Converts between a JSON object and CardInfoModel. It delegates each of the five nested parts to
 * an adapter obtained from the shared Moshi instance. fromJson collects each recognised key's
 * value and a presence flag, skips unknown keys, and builds the model after the object is closed.
 * toJson writes the five keys in a fixed order by asking each nested adapter to write its part.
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

public final class CardInfoModelJsonAdapter extends JsonAdapter<CardInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<BelongAppInfoModel> nullableBelongAppInfoModelAdapter;

    @NonNull
    private final JsonAdapter<CardBaseInfoModel> nullableCardBaseInfoModelAdapter;

    @NonNull
    private final JsonAdapter<CardMenuInfoModel> nullableCardMenuInfoModelAdapter;

    @NonNull
    private final JsonAdapter<CardParamModel> nullableCardParamModelAdapter;

    @NonNull
    private final JsonAdapter<CardPresentInfoModel> nullableCardPresentInfoModelAdapter;

    public CardInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Positions 0 to 4 here are the indices selectName returns. They must line up with the
        // case labels in fromJson.
        JsonReader.Options of = JsonReader.Options.of("belongAppInfo", "cardBaseInfo", "cardMenuInfo", "cardParam", "presentInfo");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"belongAppInfo\", \"car\u2026ardParam\", \"presentInfo\")");
        this.options = of;
        // Nested adapters are looked up once per adapter instance, not per call. For the card
        // models in this package, Moshi resolves the companion adapters, such as
        // CardBaseInfoModelJsonAdapter for cardBaseInfo.
        this.nullableBelongAppInfoModelAdapter = moshi.adapter(BelongAppInfoModel.class, SetsKt.emptySet(), "belongAppInfo");
        this.nullableCardBaseInfoModelAdapter = moshi.adapter(CardBaseInfoModel.class, SetsKt.emptySet(), "cardBaseInfo");
        this.nullableCardMenuInfoModelAdapter = moshi.adapter(CardMenuInfoModel.class, SetsKt.emptySet(), "cardMenuInfo");
        this.nullableCardParamModelAdapter = moshi.adapter(CardParamModel.class, SetsKt.emptySet(), "cardParam");
        this.nullableCardPresentInfoModelAdapter = moshi.adapter(CardPresentInfoModel.class, SetsKt.emptySet(), "presentInfo");
    }

    @Override
    @NonNull
    public CardInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        // The flag numbering does not follow the option indices. index1 marks belongAppInfo
        // (option 0), index2 to index4 mark options 1 to 3, and index0 marks presentInfo (option
        // 4). The checks after the loop use the same pairing.
        int index1 = 0;
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        int index0 = 0;
        int index2 = 0;
        int index3 = 0;
        int index4 = 0;
        BelongAppInfoModel belongAppInfoModel = null;
        CardBaseInfoModel cardBaseInfoModel = null;
        CardMenuInfoModel cardMenuInfoModel = null;
        CardParamModel cardParamModel = null;
        CardPresentInfoModel cardPresentInfoModel = null;
        while (jsonReader.hasNext()) {
            // A nested adapter consumes the whole nested object for its key. A key given as JSON
            // null reaches the nested adapter, and whatever it returns is stored with the flag
            // set.
            switch (jsonReader.selectName(this.options)) {
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    // continue and break have the same effect here, since both resume the while
                    // loop. The unknown name and its full value have been skipped either way.
                    continue;
                case 0:
                    index1 = 1;
                    belongAppInfoModel = this.nullableBelongAppInfoModelAdapter.fromJson(jsonReader);
                    break;
                case 1:
                    index2 = 1;
                    cardBaseInfoModel = this.nullableCardBaseInfoModelAdapter.fromJson(jsonReader);
                    break;
                case 2:
                    index3 = 1;
                    cardMenuInfoModel = this.nullableCardMenuInfoModelAdapter.fromJson(jsonReader);
                    break;
                case 3:
                    index4 = 1;
                    cardParamModel = this.nullableCardParamModelAdapter.fromJson(jsonReader);
                    break;
                case 4:
                    index0 = 1;
                    cardPresentInfoModel = this.nullableCardPresentInfoModelAdapter.fromJson(jsonReader);
                    break;
                default:
                    break;
            }
        }
        jsonReader.endObject();
        CardInfoModel cardInfoModel = new CardInfoModel();
        // Only parts whose key appeared are set. For {"cardParam":{...}}, only index4 is 1, so
        // only cardParam is assigned and the other four parts stay null.
        if (index1 != 0) {
            cardInfoModel.setBelongAppInfo(belongAppInfoModel);
        }
        if (index2 != 0) {
            cardInfoModel.setCardBaseInfo(cardBaseInfoModel);
        }
        if (index3 != 0) {
            cardInfoModel.setCardMenuInfo(cardMenuInfoModel);
        }
        if (index4 != 0) {
            cardInfoModel.setCardParam(cardParamModel);
        }
        if (index0 != 0) {
            cardInfoModel.setPresentInfo(cardPresentInfoModel);
        }
        return cardInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable CardInfoModel cardInfoModel2) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // Writing a null CardInfoModel throws here instead of producing output. Callers must use
        // nullSafe() for nullable values.
        Objects.requireNonNull(cardInfoModel2, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // The five names are always written in the same order, whatever order they had when read.
        // Nested nulls are handed to each part's adapter.
        jsonWriter.name("belongAppInfo");
        this.nullableBelongAppInfoModelAdapter.toJson(jsonWriter, cardInfoModel2.getBelongAppInfo());
        jsonWriter.name("cardBaseInfo");
        this.nullableCardBaseInfoModelAdapter.toJson(jsonWriter, cardInfoModel2.getCardBaseInfo());
        jsonWriter.name("cardMenuInfo");
        this.nullableCardMenuInfoModelAdapter.toJson(jsonWriter, cardInfoModel2.getCardMenuInfo());
        jsonWriter.name("cardParam");
        this.nullableCardParamModelAdapter.toJson(jsonWriter, cardInfoModel2.getCardParam());
        jsonWriter.name("presentInfo");
        this.nullableCardPresentInfoModelAdapter.toJson(jsonWriter, cardInfoModel2.getPresentInfo());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CardInfoModel)";
    }
}
