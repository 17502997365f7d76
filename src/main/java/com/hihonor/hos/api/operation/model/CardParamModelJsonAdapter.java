/*
 * Converts between a JSON object and CardParamModel. It uses one Integer adapter for "cardType"
 * and a nested-model adapter for each of the three parameter blocks. fromJson follows the same
 * pattern as the other adapters here: values and presence flags are gathered while iterating,
 * unknown keys are skipped, and the model is built after endObject. toJson always emits the four
 * keys in a fixed order.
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

public final class CardParamModelJsonAdapter extends JsonAdapter<CardParamModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<Integer> nullableIntAdapter;

    @NonNull
    private final JsonAdapter<JSParamModel> nullableJSParamModelAdapter;

    @NonNull
    private final JsonAdapter<NativeParamModel> nullableNativeParamModelAdapter;

    @NonNull
    private final JsonAdapter<WidgetParamModel> nullableWidgetParamModelAdapter;

    public CardParamModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("cardType", "jsParam", "nativeParam", "widgetParam");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"cardType\", \"jsParam\"\u2026iveParam\", \"widgetParam\")");
        this.options = of;
        // The Integer adapter reads a JSON number into an Integer. A value that is not a valid int
        // is rejected by that adapter with an exception during reading.
        this.nullableIntAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "cardType");
        this.nullableJSParamModelAdapter = moshi.adapter(JSParamModel.class, SetsKt.emptySet(), "jsParam");
        this.nullableNativeParamModelAdapter = moshi.adapter(NativeParamModel.class, SetsKt.emptySet(), "nativeParam");
        this.nullableWidgetParamModelAdapter = moshi.adapter(WidgetParamModel.class, SetsKt.emptySet(), "widgetParam");
    }

    @Override
    @NonNull
    public CardParamModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        // index0 to index3 mark the presence of the keys at option positions 0 to 3, in the same
        // order as the setters called after the loop.
        int index0 = 0;
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        Integer num = null;
        JSParamModel jSParamModel = null;
        NativeParamModel nativeParamModel = null;
        WidgetParamModel widgetParamModel = null;
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(this.options)) {
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    index0 = 1;
                    // For {"cardType":2}, selectName returns 0, num becomes 2, and index0 becomes
                    // 1. The result is then cardType 2 with all three parameter blocks null.
                    num = this.nullableIntAdapter.fromJson(jsonReader);
                    break;
                case 1:
                    index1 = 1;
                    jSParamModel = this.nullableJSParamModelAdapter.fromJson(jsonReader);
                    break;
                case 2:
                    index2 = 1;
                    nativeParamModel = this.nullableNativeParamModelAdapter.fromJson(jsonReader);
                    break;
                case 3:
                    index3 = 1;
                    widgetParamModel = this.nullableWidgetParamModelAdapter.fromJson(jsonReader);
                    break;
                default:
                    break;
            }
        }
        jsonReader.endObject();
        CardParamModel cardParamModel = new CardParamModel();
        // Fields whose keys were absent are never assigned, so they keep the null they start with
        // in a new CardParamModel.
        if (index0 != 0) {
            cardParamModel.setCardType(num);
        }
        if (index1 != 0) {
            cardParamModel.setJsParam(jSParamModel);
        }
        if (index2 != 0) {
            cardParamModel.setNativeParam(nativeParamModel);
        }
        if (index3 != 0) {
            cardParamModel.setWidgetParam(widgetParamModel);
        }
        return cardParamModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable CardParamModel cardParamModel2) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws NullPointerException with this message. Nullable models need an
        // adapter wrapped with nullSafe().
        Objects.requireNonNull(cardParamModel2, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("cardType");
        this.nullableIntAdapter.toJson(jsonWriter, cardParamModel2.getCardType());
        jsonWriter.name("jsParam");
        this.nullableJSParamModelAdapter.toJson(jsonWriter, cardParamModel2.getJsParam());
        jsonWriter.name("nativeParam");
        this.nullableNativeParamModelAdapter.toJson(jsonWriter, cardParamModel2.getNativeParam());
        jsonWriter.name("widgetParam");
        this.nullableWidgetParamModelAdapter.toJson(jsonWriter, cardParamModel2.getWidgetParam());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CardParamModel)";
    }
}
