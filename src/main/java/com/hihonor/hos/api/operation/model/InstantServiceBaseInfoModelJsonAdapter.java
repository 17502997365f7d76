/*
 * Converts InstantServiceBaseInfoModel to and from JSON with two shared Moshi adapters: one for
 * the three string fields and one for the nullable Integer layoutType. fromJson walks the object
 * once, routes each known key by its index in the prepared options and skips the rest. It then
 * creates the model and applies only the values whose keys were seen. toJson writes all four keys
 * in option order.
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

public final class InstantServiceBaseInfoModelJsonAdapter extends JsonAdapter<InstantServiceBaseInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    /**
     * Because this Integer adapter accepts null, a JSON null for layoutType gives null rather than
     * an error; a fractional or out-of-range number fails the read.
     */
    @NonNull
    private final JsonAdapter<Integer> nullableIntAdapter;

    public InstantServiceBaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The indexes are 0 brandName, 1 layoutType, 2 serviceId and 3 serviceName; the if-chain
        // in fromJson tests these numbers directly.
        JsonReader.Options options = JsonReader.Options.of("brandName", "layoutType", "serviceId", "serviceName");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"brandName\", \"layoutT…erviceId\", \"serviceName\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "brandName");
        this.nullableIntAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "layoutType");
    }

    @Override
    @NonNull
    public InstantServiceBaseInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        boolean hasBrandName = false;
        Integer layoutType = null;
        String brandName = null;
        String serviceId = null;
        String serviceName = null;
        boolean hasLayoutType = false;
        boolean hasServiceId = false;
        boolean hasServiceName = false;
        while (jsonReader.hasNext()) {
            // The branches run in this order: -1 skips, 0 is brandName, anything other than 1 is
            // then checked for 2 or 3, and the final else handles 1, which is layoutType.
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0) {
                brandName = this.nullableStringAdapter.fromJson(jsonReader);
                hasBrandName = true;
            } else if (selectName != 1) {
                if (selectName == 2) {
                    serviceId = this.nullableStringAdapter.fromJson(jsonReader);
                    hasServiceId = true;
                } else if (selectName == 3) {
                    serviceName = this.nullableStringAdapter.fromJson(jsonReader);
                    hasServiceName = true;
                }
            } else {
                // With the input "layoutType":3 the local becomes 3, and the flag marks it for the
                // setter.
                layoutType = this.nullableIntAdapter.fromJson(jsonReader);
                hasLayoutType = true;
            }
        }
        jsonReader.endObject();
        // The model is built only after endObject, so a malformed object throws before any model
        // exists.
        InstantServiceBaseInfoModel instantServiceBaseInfoModel = new InstantServiceBaseInfoModel();
        if (hasBrandName) {
            instantServiceBaseInfoModel.setBrandName(brandName);
        }
        // An explicit null still calls setLayoutType(null), and the result matches an absent key
        // because the field already starts null.
        if (hasLayoutType) {
            instantServiceBaseInfoModel.setLayoutType(layoutType);
        }
        if (hasServiceId) {
            instantServiceBaseInfoModel.setServiceId(serviceId);
        }
        if (hasServiceName) {
            instantServiceBaseInfoModel.setServiceName(serviceName);
        }
        return instantServiceBaseInfoModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable InstantServiceBaseInfoModel instantServiceBaseInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model fails with NullPointerException before any output, leaving the writer's
        // state unchanged.
        Objects.requireNonNull(instantServiceBaseInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("brandName");
        this.nullableStringAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getBrandName());
        jsonWriter.name("layoutType");
        this.nullableIntAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getLayoutType());
        jsonWriter.name("serviceId");
        this.nullableStringAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getServiceId());
        jsonWriter.name("serviceName");
        this.nullableStringAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getServiceName());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(InstantServiceBaseInfoModel)";
    }
}
