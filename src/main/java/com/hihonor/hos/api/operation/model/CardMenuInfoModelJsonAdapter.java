/*
 * Converts between a JSON object and CardMenuInfoModel, whose only known key is "menuList". The
 * constructor obtains a list adapter built for the parameterized type List of MenuModel. fromJson
 * reads that key through the list adapter and skips every other key. toJson writes the single key
 * from the getter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CardMenuInfoModelJsonAdapter extends JsonAdapter<CardMenuInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<List<MenuModel>> nullableListOfMenuModelAdapter;

    public CardMenuInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("menuList");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"menuList\")");
        this.options = of;
        // Types.newParameterizedType builds the generic type List<MenuModel>. This lets Moshi
        // supply an adapter that reads a JSON array element by element as MenuModel. A plain
        // List.class would lose the element type.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, MenuModel.class), SetsKt.emptySet(),
                "menuList");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026ySet(),\n      \"menuList\")");
        this.nullableListOfMenuModelAdapter = adapter;
    }

    @Override
    @NonNull
    public CardMenuInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        List<MenuModel> list = null;
        int index0 = 0;
        while (jsonReader.hasNext()) {
            // Case 0 is "menuList" and -1 is any other name. A repeated "menuList" key replaces
            // the earlier list.
            switch (jsonReader.selectName(this.options)) {
                case 0:
                    index0 = 1;
                    list = this.nullableListOfMenuModelAdapter.fromJson(jsonReader);
                    break;
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                default:
                    break;
            }
        }
        jsonReader.endObject();
        CardMenuInfoModel cardMenuInfoModel = new CardMenuInfoModel();
        // An absent "menuList" key leaves the list null. A present key stores the list adapter's
        // result, which may be an empty list for [].
        if (index0 != 0) {
            cardMenuInfoModel.setMenuList(list);
        }
        return cardMenuInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable CardMenuInfoModel cardMenuInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws here. Callers must use nullSafe() to write nullable models.
        Objects.requireNonNull(cardMenuInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("menuList");
        this.nullableListOfMenuModelAdapter.toJson(jsonWriter, cardMenuInfoModel.getMenuList());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CardMenuInfoModel)";
    }
}
