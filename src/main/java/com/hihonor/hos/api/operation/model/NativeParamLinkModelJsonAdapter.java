/*
 * Converts NativeParamLinkModel to and from a JSON object with five string properties, all handled
 * by one nullable String adapter from Moshi. The name table built in the constructor assigns
 * positions 0 to 4 in the order appName, deepLink, minAndroidApiLevel, minVersionCode, pkgName.
 * The nested branches in fromJson test those same positions, so the table and the branches must be
 * changed together. Reading fills locals and presence flags first and creates the model only after
 * the object ends; writing hands the five names to the writer in table order.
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

public final class NativeParamLinkModelJsonAdapter extends JsonAdapter<NativeParamLinkModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public NativeParamLinkModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("appName", "deepLink", "minAndroidApiLevel", "minVersionCode", "pkgName");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"appName\", \"deepLink\"\u2026nVersionCode\", \"pkgName\")");
        this.options = options;
        // A single adapter is reused for every property; the name passed is the label Moshi uses
        // in its lookup error messages.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appName");
    }

    @Override
    @NonNull
    public NativeParamLinkModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flags record which properties were present so absent ones keep the model's defaults.
        String appName = null;
        int appNameSet = 0;
        int deepLinkSet = 0;
        int minAndroidApiLevelSet = 0;
        int minVersionCodeSet = 0;
        int pkgNameSet = 0;
        String deepLink = null;
        String minAndroidApiLevel = null;
        String minVersionCode = null;
        String pkgName = null;
        while (reader.hasNext()) {
            // Worked example: {"pkgName":"p","pkgName":"q"} matches position 4 twice, so pkgName
            // ends as "q". A key such as "label" returns -1.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        if (selectName != 2) {
                            if (selectName != 3) {
                                if (selectName != 4) {
                                    continue;
                                } else {
                                    pkgName = this.nullableStringAdapter.fromJson(reader);
                                    pkgNameSet = 1;
                                }
                            } else {
                                minVersionCode = this.nullableStringAdapter.fromJson(reader);
                                minVersionCodeSet = 1;
                            }
                        } else {
                            // Moshi's string adapter reads through nextString, which also accepts
                            // a JSON number, so a minAndroidApiLevel of 21 arrives as the string
                            // "21".
                            minAndroidApiLevel = this.nullableStringAdapter.fromJson(reader);
                            minAndroidApiLevelSet = 1;
                        }
                    } else {
                        deepLink = this.nullableStringAdapter.fromJson(reader);
                        deepLinkSet = 1;
                    }
                } else {
                    appName = this.nullableStringAdapter.fromJson(reader);
                    appNameSet = 1;
                }
            } else {
                // Skipping both the name and the value keeps the reader positioned on the next
                // key, even when the value is a nested array or object.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        NativeParamLinkModel model = new NativeParamLinkModel();
        // Only keys that were present reach a setter, so an explicit null is applied while an
        // absent key leaves the constructor's value; for this model both cases end as null.
        if (appNameSet != 0) {
            model.setAppName(appName);
        }
        if (deepLinkSet != 0) {
            model.setDeepLink(deepLink);
        }
        if (minAndroidApiLevelSet != 0) {
            model.setMinAndroidApiLevel(minAndroidApiLevel);
        }
        if (minVersionCodeSet != 0) {
            model.setMinVersionCode(minVersionCode);
        }
        if (pkgNameSet != 0) {
            model.setPkgName(pkgName);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable NativeParamLinkModel nativeParamLinkModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model raises NullPointerException here; wrap the adapter with nullSafe() if nulls
        // must be written.
        Objects.requireNonNull(nativeParamLinkModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("appName");
        this.nullableStringAdapter.toJson(writer, nativeParamLinkModel.getAppName());
        writer.name("deepLink");
        this.nullableStringAdapter.toJson(writer, nativeParamLinkModel.getDeepLink());
        writer.name("minAndroidApiLevel");
        this.nullableStringAdapter.toJson(writer, nativeParamLinkModel.getMinAndroidApiLevel());
        writer.name("minVersionCode");
        this.nullableStringAdapter.toJson(writer, nativeParamLinkModel.getMinVersionCode());
        writer.name("pkgName");
        this.nullableStringAdapter.toJson(writer, nativeParamLinkModel.getPkgName());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        // Returns a fixed label naming the adapted type, independent of any instance state.
        return "GeneratedJsonAdapter(NativeParamLinkModel)";
    }
}
