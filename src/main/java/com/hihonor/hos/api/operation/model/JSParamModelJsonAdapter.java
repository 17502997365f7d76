/*
 * Converts JSParamModel to and from JSON with Moshi. The constructor prepares a key table and a
 * nullable String adapter. fromJson walks one JSON object, collects each recognized key's value,
 * then copies them into a fresh model. toJson writes all five keys back in a fixed order. Both
 * directions share these two fields, which are built once and reused on every call.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class JSParamModelJsonAdapter extends JsonAdapter<JSParamModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public JSParamModelJsonAdapter(@NonNull Moshi moshi) {
        super();

        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The position of each name here is what selectName returns, so the case numbers in
        // fromJson depend on this order. Reordering or inserting a name without renumbering the
        // cases would send values to the wrong field.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"minPlatformVersion", "preload", "showPackageName", "showUrl", "versionCode"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"minPlatformVersion\",…\"showUrl\", \"versionCode\")");
        this.options = options;
        // A single String adapter is reused for all five fields because they share the same type.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "minPlatformVersion");
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(JSParamModel)";
    }

    @Override
    @NonNull
    public JSParamModel fromJson(@NonNull JsonReader reader) throws IOException {

        Intrinsics.checkNotNullParameter(reader, "reader");
        // A JSON null or an array in place of an object makes beginObject throw, so a nullable
        // field holding this model needs the adapter wrapped with nullSafe.
        reader.beginObject();
        // Each flag records that its key appeared, even with a JSON null value. Since the model's
        // fields already default to null, an absent key and an explicit null end up the same.
        boolean minPlatformVersionSet = false;
        String minPlatformVersion = null;
        boolean preloadSet = false;
        String preload = null;
        boolean showPackageNameSet = false;
        String showPackageName = null;
        boolean showUrlSet = false;
        String showUrl = null;
        boolean versionCodeSet = false;
        String versionCode = null;

        while(reader.hasNext()) {
            // For input {"preload":"1","extra":5}, the first name gives index 1 and fills preload,
            // while the second is unknown, gives -1 and is skipped together with its value. A
            // repeated key overwrites the earlier value.
            switch(reader.selectName(this.options)) {
            case -1:
                reader.skipName();
                reader.skipValue();
                break;
            case 0:
                minPlatformVersion = this.nullableStringAdapter.fromJson(reader);
                minPlatformVersionSet = true;
                break;
            case 1:
                preload = this.nullableStringAdapter.fromJson(reader);
                preloadSet = true;
                break;
            case 2:
                showPackageName = this.nullableStringAdapter.fromJson(reader);
                showPackageNameSet = true;
                break;
            case 3:
                showUrl = this.nullableStringAdapter.fromJson(reader);
                showUrlSet = true;
                break;
            case 4:
                versionCode = this.nullableStringAdapter.fromJson(reader);
                versionCodeSet = true;
            }
        }

        reader.endObject();
        JSParamModel model = new JSParamModel();
        if (minPlatformVersionSet) {
            model.setMinPlatformVersion(minPlatformVersion);
        }

        if (preloadSet) {
            model.setPreload(preload);
        }

        if (showPackageNameSet) {
            model.setShowPackageName(showPackageName);
        }

        if (showUrlSet) {
            model.setShowUrl(showUrl);
        }

        if (versionCodeSet) {
            model.setVersionCode(versionCode);
        }

        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable JSParamModel value) throws IOException {

        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Every key is written even when its value is null. The nested adapter emits a JSON
            // null, which the writer keeps or drops according to its own null setting.
            writer.beginObject();
            writer.name("minPlatformVersion");
            this.nullableStringAdapter.toJson(writer, value.getMinPlatformVersion());
            writer.name("preload");
            this.nullableStringAdapter.toJson(writer, value.getPreload());
            writer.name("showPackageName");
            this.nullableStringAdapter.toJson(writer, value.getShowPackageName());
            writer.name("showUrl");
            this.nullableStringAdapter.toJson(writer, value.getShowUrl());
            writer.name("versionCode");
            this.nullableStringAdapter.toJson(writer, value.getVersionCode());
            writer.endObject();
        }
    }
}
