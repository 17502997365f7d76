/*
 * Converts PermissionModel to and from a JSON object with the string properties permissionDesc and
 * permissionLabel, which share one nullable String adapter. fromJson matches keys against a
 * two-name table, records values and presence flags, and builds the model after the closing brace,
 * so key order does not matter. toJson hands both names to the writer in table order.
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

public final class PermissionModelJsonAdapter extends JsonAdapter<PermissionModel> {
    /**
     * Position 0 is permissionDesc and position 1 is permissionLabel; these must match the
     * branches in fromJson.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public PermissionModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("permissionDesc", "permissionLabel");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"permissionDesc\",\n      \"permissionLabel\")");
        this.options = options;
        // The name passed is the label Moshi uses in its lookup error messages; the same adapter
        // also serves permissionLabel.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "permissionDesc");
    }

    @Override
    @NonNull
    public PermissionModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flags record which properties were present so absent ones keep the model's defaults.
        int permissionDescSet = 0;
        int permissionLabelSet = 0;
        String permissionDesc = null;
        String permissionLabel = null;
        while (reader.hasNext()) {
            // Worked example: {"permissionLabel":"L"} yields 1, so only setPermissionLabel("L")
            // runs and permissionDesc stays null.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue;
                    } else {
                        permissionLabel = this.nullableStringAdapter.fromJson(reader);
                        permissionLabelSet = 1;
                    }
                } else {
                    permissionDesc = this.nullableStringAdapter.fromJson(reader);
                    permissionDescSet = 1;
                }
            } else {
                // An unknown key is skipped together with its value, whatever the value's type, so
                // parsing continues at the next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        PermissionModel model = new PermissionModel();
        // An explicit null counts as present and is passed to the setter, giving the same null
        // that an absent key leaves.
        if (permissionDescSet != 0) {
            model.setPermissionDesc(permissionDesc);
        }
        if (permissionLabelSet != 0) {
            model.setPermissionLabel(permissionLabel);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable PermissionModel permissionModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException; nullSafe() is the way to accept nulls.
        Objects.requireNonNull(permissionModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("permissionDesc");
        this.nullableStringAdapter.toJson(writer, permissionModel.getPermissionDesc());
        writer.name("permissionLabel");
        this.nullableStringAdapter.toJson(writer, permissionModel.getPermissionLabel());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(PermissionModel)";
    }
}
