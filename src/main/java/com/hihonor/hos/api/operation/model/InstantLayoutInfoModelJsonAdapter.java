/*
 * Serializes InstantLayoutInfoModel as a JSON object with five keys, each holding a nested object
 * handled by its own Moshi adapter. The constructor resolves all five nested adapters once from
 * the given Moshi. fromJson and toJson then only route keys to those adapters, so the parsing of
 * each section's contents lives entirely in them. Reading tolerates missing, extra and repeated
 * keys, and writing names all five keys in one fixed order.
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

public final class InstantLayoutInfoModelJsonAdapter extends JsonAdapter<InstantLayoutInfoModel> {

    /**
     * The prepared key list; its positions drive the switch in fromJson.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<TypeEightInfoModel> nullableTypeEightInfoModelAdapter;

    @NonNull
    private final JsonAdapter<TypeElevenInfoModel> nullableTypeElevenInfoModelAdapter;

    @NonNull
    private final JsonAdapter<TypeNineInfoModel> nullableTypeNineInfoModelAdapter;

    @NonNull
    private final JsonAdapter<TypeSevenInfoModel> nullableTypeSevenInfoModelAdapter;

    @NonNull
    private final JsonAdapter<TypeTwoInfoModel> nullableTypeTwoInfoModelAdapter;

    public InstantLayoutInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order is alphabetical by key, not by the number in the name, so index 0 is
        // typeEightInfo and index 4 is typeTwoInfo; the case labels below follow this order
        // exactly.
        JsonReader.Options options = JsonReader.Options.of("typeEightInfo", "typeElevenInfo", "typeNineInfo", "typeSevenInfo", "typeTwoInfo");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"typeEightInfo\", \"typ…evenInfo\", \"typeTwoInfo\")");
        this.options = options;
        // Resolving the adapters here rather than on each call means a failed lookup for a nested
        // type throws while this adapter is being built, not on the first parse.
        this.nullableTypeEightInfoModelAdapter = moshi.adapter(TypeEightInfoModel.class, SetsKt.emptySet(), "typeEightInfo");
        this.nullableTypeElevenInfoModelAdapter = moshi.adapter(TypeElevenInfoModel.class, SetsKt.emptySet(), "typeElevenInfo");
        this.nullableTypeNineInfoModelAdapter = moshi.adapter(TypeNineInfoModel.class, SetsKt.emptySet(), "typeNineInfo");
        this.nullableTypeSevenInfoModelAdapter = moshi.adapter(TypeSevenInfoModel.class, SetsKt.emptySet(), "typeSevenInfo");
        this.nullableTypeTwoInfoModelAdapter = moshi.adapter(TypeTwoInfoModel.class, SetsKt.emptySet(), "typeTwoInfo");
    }

    @Override
    @NonNull
    public InstantLayoutInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        TypeEightInfoModel typeEightInfoModel = null;
        TypeElevenInfoModel typeElevenInfoModel = null;
        TypeNineInfoModel typeNineInfoModel = null;
        TypeSevenInfoModel typeSevenInfoModel = null;
        TypeTwoInfoModel typeTwoInfoModel = null;
        boolean hasTypeEightInfo = false;
        boolean hasTypeElevenInfo = false;
        boolean hasTypeNineInfo = false;
        boolean hasTypeSevenInfo = false;
        boolean hasTypeTwoInfo = false;
        while (jsonReader.hasNext()) {
            // For example, with {"typeNineInfo":{...},"x":1} the first key gives 2 and goes to the
            // nine adapter, and the second gives -1 and is skipped along with its value.
            switch (jsonReader.selectName(this.options)) {
                case -1:
                    // skipName comes before skipValue because the reader is still positioned on
                    // the key when selectName finds no match.
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    // The nested adapter consumes the whole sub-object and leaves the reader at
                    // this object's next key.
                    typeEightInfoModel = this.nullableTypeEightInfoModelAdapter.fromJson(jsonReader);
                    hasTypeEightInfo = true;
                    break;
                case 1:
                    typeElevenInfoModel = this.nullableTypeElevenInfoModelAdapter.fromJson(jsonReader);
                    hasTypeElevenInfo = true;
                    break;
                case 2:
                    typeNineInfoModel = this.nullableTypeNineInfoModelAdapter.fromJson(jsonReader);
                    hasTypeNineInfo = true;
                    break;
                case 3:
                    typeSevenInfoModel = this.nullableTypeSevenInfoModelAdapter.fromJson(jsonReader);
                    hasTypeSevenInfo = true;
                    break;
                case 4:
                    typeTwoInfoModel = this.nullableTypeTwoInfoModelAdapter.fromJson(jsonReader);
                    hasTypeTwoInfo = true;
                    break;
            }
        }
        jsonReader.endObject();
        InstantLayoutInfoModel instantLayoutInfoModel = new InstantLayoutInfoModel();
        // The flags ensure only keys seen in the input reach a setter; since fields default to
        // null, an explicit null and a missing key give the same result.
        if (hasTypeEightInfo) {
            instantLayoutInfoModel.setTypeEightInfo(typeEightInfoModel);
        }
        if (hasTypeElevenInfo) {
            instantLayoutInfoModel.setTypeElevenInfo(typeElevenInfoModel);
        }
        if (hasTypeNineInfo) {
            instantLayoutInfoModel.setTypeNineInfo(typeNineInfoModel);
        }
        if (hasTypeSevenInfo) {
            instantLayoutInfoModel.setTypeSevenInfo(typeSevenInfoModel);
        }
        if (hasTypeTwoInfo) {
            instantLayoutInfoModel.setTypeTwoInfo(typeTwoInfoModel);
        }
        // The result is never null; an empty object {} gives a model whose five sections are all
        // null.
        return instantLayoutInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable InstantLayoutInfoModel instantLayoutInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(instantLayoutInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // Keys are written in the same alphabetical order as the options, and a null section is
        // passed to its nested adapter as is.
        jsonWriter.name("typeEightInfo");
        this.nullableTypeEightInfoModelAdapter.toJson(jsonWriter, instantLayoutInfoModel.getTypeEightInfo());
        jsonWriter.name("typeElevenInfo");
        this.nullableTypeElevenInfoModelAdapter.toJson(jsonWriter, instantLayoutInfoModel.getTypeElevenInfo());
        jsonWriter.name("typeNineInfo");
        this.nullableTypeNineInfoModelAdapter.toJson(jsonWriter, instantLayoutInfoModel.getTypeNineInfo());
        jsonWriter.name("typeSevenInfo");
        this.nullableTypeSevenInfoModelAdapter.toJson(jsonWriter, instantLayoutInfoModel.getTypeSevenInfo());
        jsonWriter.name("typeTwoInfo");
        this.nullableTypeTwoInfoModelAdapter.toJson(jsonWriter, instantLayoutInfoModel.getTypeTwoInfo());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(InstantLayoutInfoModel)";
    }
}
