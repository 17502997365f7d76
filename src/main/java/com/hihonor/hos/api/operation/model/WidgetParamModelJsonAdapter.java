/*
 * Converts WidgetParamModel to and from a JSON object with five string keys, using one nullable
 * String adapter obtained from Moshi at construction. Reading matches each key against a prebuilt
 * options table by index and records which keys were seen. It then calls only the setters for
 * those keys, so absent keys keep whatever the no-argument constructor leaves. Writing always
 * emits the five names in a fixed order and rejects a null model outright.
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

public final class WidgetParamModelJsonAdapter extends JsonAdapter<WidgetParamModel> {

    /**
     * The key order here fixes the indices that selectName returns, and fromJson's branches 0 to 4
     * depend on it, so reordering the names means reordering those branches too.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * One adapter serves all five properties because each is a nullable String; it returns JSON
     * null as Java null instead of failing.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public WidgetParamModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("minAndroidApiLevel", "minVersion", "showClassName",
                "showPackageName", "versionCode");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"minAndroidApiLevel\",…kageName\", \"versionCode\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "minAndroidApiLevel");
    }

    @Override
    @NonNull
    public WidgetParamModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Each has-flag tells a key sent with a null value apart from a key not sent at all:
        // {"minVersion":null} still calls setMinVersion(null), while an object without minVersion
        // never touches it.
        boolean hasMinAndroidApiLevel = false;
        reader.beginObject();
        String minAndroidApiLevel = null;
        String minVersion = null;
        String showClassName = null;
        String showPackageName = null;
        String versionCode = null;
        boolean hasMinVersion = false;
        boolean hasShowClassName = false;
        boolean hasShowPackageName = false;
        boolean hasVersionCode = false;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // -1 means the name is not in options, so the name and its whole value, even a nested
            // object, are skipped and unknown keys are tolerated.
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName == 0) {
                // If a key repeats, the later value overwrites the earlier one and the flag just
                // stays true.
                minAndroidApiLevel = this.nullableStringAdapter.fromJson(reader);
                hasMinAndroidApiLevel = true;
            } else if (selectName == 1) {
                minVersion = this.nullableStringAdapter.fromJson(reader);
                hasMinVersion = true;
            } else if (selectName == 2) {
                showClassName = this.nullableStringAdapter.fromJson(reader);
                hasShowClassName = true;
            } else if (selectName == 3) {
                showPackageName = this.nullableStringAdapter.fromJson(reader);
                hasShowPackageName = true;
            } else if (selectName == 4) {
                versionCode = this.nullableStringAdapter.fromJson(reader);
                hasVersionCode = true;
            }
        }
        reader.endObject();
        WidgetParamModel widgetParamModel = new WidgetParamModel();
        if (hasMinAndroidApiLevel) {
            widgetParamModel.setMinAndroidApiLevel(minAndroidApiLevel);
        }
        if (hasMinVersion) {
            widgetParamModel.setMinVersion(minVersion);
        }
        if (hasShowClassName) {
            widgetParamModel.setShowClassName(showClassName);
        }
        if (hasShowPackageName) {
            widgetParamModel.setShowPackageName(showPackageName);
        }
        if (hasVersionCode) {
            widgetParamModel.setVersionCode(versionCode);
        }
        return widgetParamModel;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable WidgetParamModel widgetParamModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException with this message; wrapping the adapter with
        // nullSafe() writes JSON null instead.
        Objects.requireNonNull(widgetParamModel,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Names are written even when the getter returns null; whether those null entries appear
        // in the output depends on the writer's serializeNulls setting.
        writer.name("minAndroidApiLevel");
        this.nullableStringAdapter.toJson(writer, widgetParamModel.getMinAndroidApiLevel());
        writer.name("minVersion");
        this.nullableStringAdapter.toJson(writer, widgetParamModel.getMinVersion());
        writer.name("showClassName");
        this.nullableStringAdapter.toJson(writer, widgetParamModel.getShowClassName());
        writer.name("showPackageName");
        this.nullableStringAdapter.toJson(writer, widgetParamModel.getShowPackageName());
        writer.name("versionCode");
        this.nullableStringAdapter.toJson(writer, widgetParamModel.getVersionCode());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(WidgetParamModel)";
    }
}
