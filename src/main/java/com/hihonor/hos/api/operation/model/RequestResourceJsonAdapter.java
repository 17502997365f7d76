/*
 * Converts RequestResource to and from a JSON object with five keys. All five are typed as Object
 * and handled by one general-purpose adapter from Moshi. Unlike the setter-based adapters,
 * fromJson collects the values into locals and passes them to the RequestResource constructor. An
 * absent key therefore simply arrives as null, with no presence tracking.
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

public final class RequestResourceJsonAdapter extends JsonAdapter<RequestResource> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<Object> nullableAnyAdapter;

    public RequestResourceJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("sdkVersionCode", "cityCode", "isRequestLocation", "boothInfo", "switches");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"sdkVersionCode\", \"ci… \"boothInfo\", \"switches\")");
        this.options = of;
        // Moshi's Object adapter maps JSON objects to Map, arrays to List, numbers to Double,
        // strings to String and booleans to Boolean. For example, a sdkVersionCode of 12 is read
        // back as the Double 12.0.
        this.nullableAnyAdapter = moshi.adapter(Object.class, SetsKt.emptySet(), "sdkVersionCode");
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public RequestResource fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // All five start null, and a key that never appears, or appears as JSON null, leaves its
        // local null.
        Object sdkVersionCode = null;
        Object cityCode = null;
        Object isRequestLocation = null;
        Object boothInfo = null;
        Object switches = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    // A repeated key replaces the earlier value, so the last occurrence wins.
                    sdkVersionCode = this.nullableAnyAdapter.fromJson(reader);
                } else if (selectName == 1) {
                    cityCode = this.nullableAnyAdapter.fromJson(reader);
                } else if (selectName == 2) {
                    isRequestLocation = this.nullableAnyAdapter.fromJson(reader);
                } else if (selectName == 3) {
                    boothInfo = this.nullableAnyAdapter.fromJson(reader);
                } else if (selectName == 4) {
                    switches = this.nullableAnyAdapter.fromJson(reader);
                }
            } else {
                // Skips both the unknown name and its value, so the loop stays aligned on names.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Argument order matches the options order: sdkVersionCode, cityCode, isRequestLocation,
        // boothInfo, switches. Every argument is Object, so reordering either side would silently
        // swap values without a compile error.
        return new RequestResource(sdkVersionCode, cityCode, isRequestLocation, boothInfo, switches);
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(@NonNull JsonWriter writer, @Nullable RequestResource requestResource) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws NullPointerException; writing JSON null requires wrapping this
        // adapter with nullSafe().
        Objects.requireNonNull(requestResource, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("sdkVersionCode");
        // The Object adapter chooses how to write each value from its runtime type.
        this.nullableAnyAdapter.toJson(writer, requestResource.getSdkVersionCode());
        writer.name("cityCode");
        this.nullableAnyAdapter.toJson(writer, requestResource.getCityCode());
        writer.name("isRequestLocation");
        this.nullableAnyAdapter.toJson(writer, requestResource.isRequestLocation());
        writer.name("boothInfo");
        this.nullableAnyAdapter.toJson(writer, requestResource.getBoothInfo());
        writer.name("switches");
        this.nullableAnyAdapter.toJson(writer, requestResource.getSwitches());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(RequestResource)";
    }
}
