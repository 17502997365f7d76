/*
 * Reads and writes RemoteResponse as a JSON object with one key, spaceResourceGroupList, whose
 * value goes through a list adapter built once in the constructor. fromJson consumes the whole
 * object, discards any other keys, and sets the list only if its key was present. toJson always
 * writes the key.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteResponseJsonAdapter extends JsonAdapter<RemoteResponse> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<List<ResourceGroupListModel>> nullableListOfResourceGroupListModelAdapter;

    public RemoteResponseJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("spaceResourceGroupList");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"spaceResourceGroupList\")");
        this.options = of;
        // The parameterized type List<ResourceGroupListModel> makes Moshi supply an adapter that
        // decodes each array element as a ResourceGroupListModel rather than as a generic map.
        JsonAdapter<List<ResourceGroupListModel>> adapter = moshi.adapter(Types.newParameterizedType(List.class, ResourceGroupListModel.class), SetsKt.emptySet(), "spaceResourceGroupList");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…\"spaceResourceGroupList\")");
        this.nullableListOfResourceGroupListModelAdapter = adapter;
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public RemoteResponse fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        int hasSpaceResourceGroupList = 0;
        List<ResourceGroupListModel> list = null;
        while (reader.hasNext()) {
            // With a single option, the result is 0 for spaceResourceGroupList and -1 for every
            // other key.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    list = this.nullableListOfResourceGroupListModelAdapter.fromJson(reader);
                    // The key counts as seen even when its value is JSON null, so an explicit null
                    // still goes through the setter below. An absent key leaves the field at its
                    // null default.
                    hasSpaceResourceGroupList = 1;
                }
            } else {
                // Skipping both the name and the value leaves the reader at the next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        RemoteResponse remoteResponse = new RemoteResponse();
        if (hasSpaceResourceGroupList != 0) {
            remoteResponse.setSpaceResourceGroupList(list);
        }
        return remoteResponse;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(@NonNull JsonWriter writer, @Nullable RemoteResponse remoteResponse) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null response throws NullPointerException instead of being written as JSON null.
        Objects.requireNonNull(remoteResponse, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("spaceResourceGroupList");
        this.nullableListOfResourceGroupListModelAdapter.toJson(writer, remoteResponse.getSpaceResourceGroupList());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(RemoteResponse)";
    }
}
