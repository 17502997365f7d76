/*
 * Converts TempPresentInfoModel to and from a JSON object with Moshi. The constructor builds a
 * table of seven key names and obtains one delegate adapter per field type. fromJson and toJson
 * both walk those same keys and hand each value to its delegate. While reading, each key carries a
 * value plus a "set" flag, so setters run only for keys present in the input. Writing emits all
 * seven keys in a fixed order. The options table and delegates are created once and never changed,
 * so one instance serves repeated calls.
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

/**
 * GeneratedJsonAdapter for [TempPresentInfoModel]
 *
 */
public final class TempPresentInfoModelJsonAdapter extends JsonAdapter<TempPresentInfoModel> {
    /**
     * Name table whose positions are the indexes returned by selectName; the cases 0 to 6 in
     * fromJson depend on its order.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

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

    public TempPresentInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Order here fixes the indexes: brandName is 0 and typeTwoInfo is 6. Adding, removing or
        // reordering a key means changing the switch in fromJson to match.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"brandName", "serviceName", "typeEightInfo", "typeElevenInfo", "typeNineInfo", "typeSevenInfo", "typeTwoInfo"});
        // Kotlin-style non-null check on the Options result; the string is only the message used
        // if it fails.
        Intrinsics.checkNotNullExpressionValue(options, "of(\"brandName\", \"service\u2026evenInfo\", \"typeTwoInfo\")");
        this.options = options;
        // One String delegate is shared by brandName and serviceName; the third argument only
        // labels the field for Moshi's lookup.
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "brandName");
        this.nullableStringAdapter = stringAdapter;
        // Each nested model gets its own delegate from the same Moshi instance, so nested objects
        // are parsed by whatever adapter Moshi resolves for that class.
        JsonAdapter<TypeEightInfoModel> typeEightInfoAdapter = moshi.adapter(TypeEightInfoModel.class, SetsKt.emptySet(), "typeEightInfo");
        this.nullableTypeEightInfoModelAdapter = typeEightInfoAdapter;
        JsonAdapter<TypeElevenInfoModel> typeElevenInfoAdapter = moshi.adapter(TypeElevenInfoModel.class, SetsKt.emptySet(), "typeElevenInfo");
        this.nullableTypeElevenInfoModelAdapter = typeElevenInfoAdapter;
        JsonAdapter<TypeNineInfoModel> typeNineInfoAdapter = moshi.adapter(TypeNineInfoModel.class, SetsKt.emptySet(), "typeNineInfo");
        this.nullableTypeNineInfoModelAdapter = typeNineInfoAdapter;
        JsonAdapter<TypeSevenInfoModel> typeSevenInfoAdapter = moshi.adapter(TypeSevenInfoModel.class, SetsKt.emptySet(), "typeSevenInfo");
        this.nullableTypeSevenInfoModelAdapter = typeSevenInfoAdapter;
        JsonAdapter<TypeTwoInfoModel> typeTwoInfoAdapter = moshi.adapter(TypeTwoInfoModel.class, SetsKt.emptySet(), "typeTwoInfo");
        this.nullableTypeTwoInfoModelAdapter = typeTwoInfoAdapter;
    }

    @Override
    @NonNull
    public TempPresentInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each field keeps a separate flag beside its value. An explicit JSON null (value null,
        // flag true) still calls the setter, while an absent key (flag false) leaves the model
        // untouched.
        boolean brandNameSet = false;
        String brandNameValue = null;
        boolean serviceNameSet = false;
        String serviceNameValue = null;
        boolean typeEightInfoSet = false;
        TypeEightInfoModel typeEightInfoValue = null;
        boolean typeElevenInfoSet = false;
        TypeElevenInfoModel typeElevenInfoValue = null;
        boolean typeNineInfoSet = false;
        TypeNineInfoModel typeNineInfoValue = null;
        boolean typeSevenInfoSet = false;
        TypeSevenInfoModel typeSevenInfoValue = null;
        boolean typeTwoInfoSet = false;
        TypeTwoInfoModel typeTwoInfoValue = null;
        // If a key appears twice, the later occurrence overwrites the earlier value.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // selectName returns -1 for a name not in the table without consuming it, so
                // skipName and then skipValue drop the pair, including any nested object or array.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    // The delegate consumes the whole value. A JSON null comes back as null with
                    // the flag still set.
                    brandNameValue = this.nullableStringAdapter.fromJson(reader);
                    brandNameSet = true;
                    break;
                case 1:
                    serviceNameValue = this.nullableStringAdapter.fromJson(reader);
                    serviceNameSet = true;
                    break;
                case 2:
                    typeEightInfoValue = this.nullableTypeEightInfoModelAdapter.fromJson(reader);
                    typeEightInfoSet = true;
                    break;
                case 3:
                    typeElevenInfoValue = this.nullableTypeElevenInfoModelAdapter.fromJson(reader);
                    typeElevenInfoSet = true;
                    break;
                case 4:
                    typeNineInfoValue = this.nullableTypeNineInfoModelAdapter.fromJson(reader);
                    typeNineInfoSet = true;
                    break;
                case 5:
                    typeSevenInfoValue = this.nullableTypeSevenInfoModelAdapter.fromJson(reader);
                    typeSevenInfoSet = true;
                    break;
                case 6:
                    typeTwoInfoValue = this.nullableTypeTwoInfoModelAdapter.fromJson(reader);
                    typeTwoInfoSet = true;
                    break;
            }
        }
        // Consumes the closing brace; it must follow the loop so the reader is left after this
        // object.
        reader.endObject();
        // The model is built with its no-arg constructor, and only the flagged fields are then
        // assigned.
        TempPresentInfoModel result = new TempPresentInfoModel();
        // Example: {"brandName":null,"x":1} calls setBrandName(null), skips "x", and never calls
        // setServiceName.
        if (brandNameSet) {
            result.setBrandName(brandNameValue);
        }
        if (serviceNameSet) {
            result.setServiceName(serviceNameValue);
        }
        if (typeEightInfoSet) {
            result.setTypeEightInfo(typeEightInfoValue);
        }
        if (typeElevenInfoSet) {
            result.setTypeElevenInfo(typeElevenInfoValue);
        }
        if (typeNineInfoSet) {
            result.setTypeNineInfo(typeNineInfoValue);
        }
        if (typeSevenInfoSet) {
            result.setTypeSevenInfo(typeSevenInfoValue);
        }
        if (typeTwoInfoSet) {
            result.setTypeTwoInfo(typeTwoInfoValue);
        }
        return result;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable TempPresentInfoModel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException here instead of writing JSON null; nullable
        // callers must use a nullSafe() wrapper.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Every key is written whether or not it was present on read, and a null getter result is
        // passed to the delegate as is.
        writer.beginObject();
        writer.name("brandName");
        this.nullableStringAdapter.toJson(writer, value_.getBrandName());
        writer.name("serviceName");
        this.nullableStringAdapter.toJson(writer, value_.getServiceName());
        writer.name("typeEightInfo");
        this.nullableTypeEightInfoModelAdapter.toJson(writer, value_.getTypeEightInfo());
        writer.name("typeElevenInfo");
        this.nullableTypeElevenInfoModelAdapter.toJson(writer, value_.getTypeElevenInfo());
        writer.name("typeNineInfo");
        this.nullableTypeNineInfoModelAdapter.toJson(writer, value_.getTypeNineInfo());
        writer.name("typeSevenInfo");
        this.nullableTypeSevenInfoModelAdapter.toJson(writer, value_.getTypeSevenInfo());
        writer.name("typeTwoInfo");
        this.nullableTypeTwoInfoModelAdapter.toJson(writer, value_.getTypeTwoInfo());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        // Fixed label naming the model type, independent of any instance state.
        return "GeneratedJsonAdapter(TempPresentInfoModel)";
    }
}
