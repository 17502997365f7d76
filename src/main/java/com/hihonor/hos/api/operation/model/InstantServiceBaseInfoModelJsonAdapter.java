package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.AdapterLookup;
import unnamed.NonNull2;
import unnamed.NullChecks;
import unnamed.Nullable2;
import unnamed.ToStringHelper;

/**
 * Reads and writes InstantServiceBaseInfoModel. The three text keys share one String adapter, and
 * layoutType uses an Integer adapter.
 */
public final class InstantServiceBaseInfoModelJsonAdapter extends JsonAdapter<InstantServiceBaseInfoModel> {

    @NonNull2
    private final JsonReader.Options options;

    @NonNull2
    private final JsonAdapter<String> nullableStringAdapter;

    @NonNull2
    private final JsonAdapter<Integer> nullableIntAdapter;

    public InstantServiceBaseInfoModelJsonAdapter(@NonNull2 Moshi moshi) {
        NullChecks.checkParameterNotNull(moshi, "moshi");
        // The indices from selectName follow this list: brandName 0, layoutType 1, serviceId 2,
        // serviceName 3. The branches in fromJson depend on this order.
        JsonReader.Options options = JsonReader.Options.of("brandName", "layoutType", "serviceId", "serviceName");
        NullChecks.checkValueNotNull(options, "of(\"brandName\", \"layoutT…erviceId\", \"serviceName\")");
        this.options = options;
        this.nullableStringAdapter = AdapterLookup.adapter(moshi, String.class, "brandName",
                "moshi.adapter(String::cl… emptySet(), \"brandName\")");
        this.nullableIntAdapter = AdapterLookup.adapter(moshi, Integer.class, "layoutType",
                "moshi.adapter(Int::class…emptySet(), \"layoutType\")");
    }

    @Override
    @NonNull2
    public InstantServiceBaseInfoModel fromJson(@NonNull2 JsonReader jsonReader) throws IOException {
        NullChecks.checkParameterNotNull(jsonReader, "reader");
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
            int selectName = jsonReader.selectName(this.options);
            // For {"layoutType": 3, "extra": 1}, layoutType matches index 1 and goes to the
            // Integer adapter. extra returns -1 and is skipped along with its value.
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
                layoutType = this.nullableIntAdapter.fromJson(jsonReader);
                hasLayoutType = true;
            }
        }
        jsonReader.endObject();
        // Setters run only for keys that were present. If a key is repeated, its last value is
        // kept.
        InstantServiceBaseInfoModel instantServiceBaseInfoModel = new InstantServiceBaseInfoModel();
        if (hasBrandName) {
            instantServiceBaseInfoModel.setBrandName(brandName);
        }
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
    public void toJson(@NonNull2 JsonWriter jsonWriter, @Nullable2 InstantServiceBaseInfoModel instantServiceBaseInfoModel) throws IOException {
        NullChecks.checkParameterNotNull(jsonWriter, "writer");
        // A null model throws NullPointerException. Wrap this adapter with nullSafe() to write
        // null.
        Objects.requireNonNull(instantServiceBaseInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("brandName");
        this.nullableStringAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getBrandName());
        jsonWriter.name("layoutType");
        // A null layoutType is passed to the Integer adapter as null, not as 0.
        this.nullableIntAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getLayoutType());
        jsonWriter.name("serviceId");
        this.nullableStringAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getServiceId());
        jsonWriter.name("serviceName");
        this.nullableStringAdapter.toJson(jsonWriter, instantServiceBaseInfoModel.getServiceName());
        jsonWriter.endObject();
    }

    @Override
    @NonNull2
    public String toString() {
        // 49 is the length of the label: 20 for GeneratedJsonAdapter, 27 for
        // InstantServiceBaseInfoModel and 2 for the parentheses.
        return ToStringHelper.build(49, "GeneratedJsonAdapter(InstantServiceBaseInfoModel)",
                "StringBuilder(capacity).…builderAction).toString()");
    }
}
