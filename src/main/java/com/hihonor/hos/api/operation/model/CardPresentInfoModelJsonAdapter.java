/*
 * Converts between JSON objects and CardPresentInfoModel. Reading walks the object once, matching
 * each key against a fixed name table, keeping the value in a local and recording that the key was
 * seen; only after the object closes is the model built and a setter called for each seen key.
 * Writing emits all five keys in a fixed order through one shared string adapter. Both directions
 * list the same five names, so a key added to the model must be added to the table, the read
 * switch and the write sequence.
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

public final class CardPresentInfoModelJsonAdapter extends JsonAdapter<CardPresentInfoModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public CardPresentInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The table order fixes the indexes selectName returns: 0 for brandName through 4 for
        // serviceName, matching the switch cases; reordering the table without the cases would put
        // values into the wrong fields.
        JsonReader.Options options = JsonReader.Options.of("brandName", "brief", "cardName", "previewImg", "serviceName");
        Intrinsics.checkNotNullExpressionValue(options,
                "of(\"brandName\", \"brief\",\u2026eviewImg\", \"serviceName\")");
        this.options = options;
        // One adapter serves all five fields because each is a nullable String; Moshi's String
        // adapter returns null for a JSON null instead of throwing.
        JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "brandName");
        this.nullableStringAdapter = nullableStringAdapter;
    }

    @Override
    @NonNull
    public CardPresentInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        boolean z5 = false;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // A key outside the table has its name and value skipped, so unknown fields are
                // ignored; a repeated known key simply overwrites the value read earlier.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    str = this.nullableStringAdapter.fromJson(reader);
                    z = true;
                    break;
                case 1:
                    str2 = this.nullableStringAdapter.fromJson(reader);
                    z2 = true;
                    break;
                case 2:
                    str3 = this.nullableStringAdapter.fromJson(reader);
                    z3 = true;
                    break;
                case 3:
                    str4 = this.nullableStringAdapter.fromJson(reader);
                    z4 = true;
                    break;
                case 4:
                    str5 = this.nullableStringAdapter.fromJson(reader);
                    z5 = true;
                    break;
            }
        }
        reader.endObject();
        CardPresentInfoModel cardPresentInfoModel = new CardPresentInfoModel();
        // The flags tell an absent key from an explicit null: {"brief":null} calls setBrief(null),
        // while an object without brief never calls it and leaves the field at its initial null.
        if (z) {
            cardPresentInfoModel.setBrandName(str);
        }
        if (z2) {
            cardPresentInfoModel.setBrief(str2);
        }
        if (z3) {
            cardPresentInfoModel.setCardName(str3);
        }
        if (z4) {
            cardPresentInfoModel.setPreviewImg(str4);
        }
        if (z5) {
            cardPresentInfoModel.setServiceName(str5);
        }
        return cardPresentInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable CardPresentInfoModel cardPresentInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException here, before beginObject, so nothing has been
        // written to the writer.
        Objects.requireNonNull(cardPresentInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("brandName");
        this.nullableStringAdapter.toJson(writer, cardPresentInfoModel.getBrandName());
        writer.name("brief");
        this.nullableStringAdapter.toJson(writer, cardPresentInfoModel.getBrief());
        writer.name("cardName");
        this.nullableStringAdapter.toJson(writer, cardPresentInfoModel.getCardName());
        writer.name("previewImg");
        this.nullableStringAdapter.toJson(writer, cardPresentInfoModel.getPreviewImg());
        writer.name("serviceName");
        this.nullableStringAdapter.toJson(writer, cardPresentInfoModel.getServiceName());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CardPresentInfoModel)";
    }

}
