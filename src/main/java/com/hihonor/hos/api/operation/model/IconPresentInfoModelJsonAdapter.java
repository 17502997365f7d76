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
 * Maps the five JSON keys of IconPresentInfoModel. All five values go through one String adapter.
 */
public final class IconPresentInfoModelJsonAdapter extends JsonAdapter<IconPresentInfoModel> {
    @NonNull2
    private final JsonReader.Options options;

    @NonNull2
    private final JsonAdapter<String> nullableStringAdapter;

    public IconPresentInfoModelJsonAdapter(@NonNull2 Moshi moshi) {
        NullChecks.checkParameterNotNull(moshi, "moshi");
        // The case labels in fromJson are positions in this list: brandName 0, brief 1,
        // cornerMarkLargeUrl 2, iconUrl 3, serviceName 4. Adding or reordering a key means
        // updating both.
        JsonReader.Options options = JsonReader.Options.of("brandName", "brief", "cornerMarkLargeUrl", "iconUrl", "serviceName");
        NullChecks.checkValueNotNull(options, "of(\"brandName\", \"brief\",…\"iconUrl\", \"serviceName\")");
        this.options = options;
        // The lookup is given the name brandName, but the adapter it returns is reused for every
        // key because all five share the type String.
        this.nullableStringAdapter = AdapterLookup.adapter(moshi, String.class, "brandName",
                "moshi.adapter(String::cl… emptySet(), \"brandName\")");
    }

    @Override
    @NonNull2
    public IconPresentInfoModel fromJson(@NonNull2 JsonReader jsonReader) throws IOException {
        NullChecks.checkParameterNotNull(jsonReader, "reader");
        jsonReader.beginObject();
        String brandName = null;
        String brief = null;
        String cornerMarkLargeUrl = null;
        String iconUrl = null;
        String serviceName = null;
        boolean hasBrandName = false;
        boolean hasBrief = false;
        boolean hasCornerMarkLargeUrl = false;
        boolean hasIconUrl = false;
        boolean hasServiceName = false;
        // Keys may arrive in any order. Unknown ones are skipped with their values, and a repeated
        // key keeps its last value.
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(this.options)) {
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    brandName = this.nullableStringAdapter.fromJson(jsonReader);
                    hasBrandName = true;
                    break;
                case 1:
                    brief = this.nullableStringAdapter.fromJson(jsonReader);
                    hasBrief = true;
                    break;
                case 2:
                    cornerMarkLargeUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    hasCornerMarkLargeUrl = true;
                    break;
                case 3:
                    iconUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    hasIconUrl = true;
                    break;
                case 4:
                    serviceName = this.nullableStringAdapter.fromJson(jsonReader);
                    hasServiceName = true;
                    break;
            }
        }
        jsonReader.endObject();
        // The has flags make each setter run only for a key that was seen. Fields for missing keys
        // stay null.
        IconPresentInfoModel iconPresentInfoModel = new IconPresentInfoModel();
        if (hasBrandName) {
            iconPresentInfoModel.setBrandName(brandName);
        }
        if (hasBrief) {
            iconPresentInfoModel.setBrief(brief);
        }
        if (hasCornerMarkLargeUrl) {
            iconPresentInfoModel.setCornerMarkLargeUrl(cornerMarkLargeUrl);
        }
        if (hasIconUrl) {
            iconPresentInfoModel.setIconUrl(iconUrl);
        }
        if (hasServiceName) {
            iconPresentInfoModel.setServiceName(serviceName);
        }
        return iconPresentInfoModel;
    }

    @Override
    public void toJson(@NonNull2 JsonWriter jsonWriter, @Nullable2 IconPresentInfoModel iconPresentInfoModel) throws IOException {
        NullChecks.checkParameterNotNull(jsonWriter, "writer");
        // A null model throws NullPointerException. Wrap this adapter with nullSafe() to write
        // null.
        Objects.requireNonNull(iconPresentInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // All five keys are written in a fixed order. The writer's serializeNulls setting decides
        // whether null values are emitted.
        jsonWriter.name("brandName");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getBrandName());
        jsonWriter.name("brief");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getBrief());
        jsonWriter.name("cornerMarkLargeUrl");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getCornerMarkLargeUrl());
        jsonWriter.name("iconUrl");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getIconUrl());
        jsonWriter.name("serviceName");
        this.nullableStringAdapter.toJson(jsonWriter, iconPresentInfoModel.getServiceName());
        jsonWriter.endObject();
    }

    @Override
    @NonNull2
    public String toString() {
        // 42 is the length of the label: 20 for GeneratedJsonAdapter, 20 for IconPresentInfoModel
        // and 2 for the parentheses.
        return ToStringHelper.build(42, "GeneratedJsonAdapter(IconPresentInfoModel)",
                "StringBuilder(capacity).…builderAction).toString()");
    }
}
