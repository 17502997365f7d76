/*
 * Converts ResourceGroupListModel to and from a five-key JSON object through Moshi. The
 * constructor looks up one sub-adapter per value type and builds a JsonReader.Options table of the
 * key names. toJson writes every key in table order. fromJson sends each key to its sub-adapter by
 * its table index and records which keys appeared in a bitmask, and only after that builds the
 * model and calls setters for those keys. The key order in the table, the switch cases and the
 * mask bits must stay aligned.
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

public final class ResourceGroupListModelJsonAdapter extends JsonAdapter<ResourceGroupListModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<GroupInfo> nullableGroupInfoAdapter;

    @NonNull
    private final JsonAdapter<List<String>> nullableListOfStringAdapter;

    @NonNull
    private final JsonAdapter<List<Object>> nullableListOfAnyAdapter;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public ResourceGroupListModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // selectName in fromJson returns the position in this list, from groupInfo 0 to
        // spaceQueryErrorCode 4, so reordering or inserting a name shifts every later case and
        // mask bit.
        JsonReader.Options of = JsonReader.Options.of("groupInfo", "recallSourceTypes", "resources", "spaceCode", "spaceQueryErrorCode");
        // Throws if the options object is null; the string only serves as the failure message.
        Intrinsics.checkNotNullExpressionValue(of, "of(\"groupInfo\", \"recallS\u2026\", \"spaceQueryErrorCode\")");
        this.options = of;
        this.nullableGroupInfoAdapter = moshi.adapter(GroupInfo.class, SetsKt.emptySet(), "groupInfo");
        // Types.newParameterizedType builds the List<String> type, so Moshi resolves a list
        // adapter whose elements decode as strings.
        JsonAdapter<List<String>> adapter2 = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "recallSourceTypes");
        Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(Types.newP\u2026     \"recallSourceTypes\")");
        this.nullableListOfStringAdapter = adapter2;
        // With an Object element type, each resources entry stays as Moshi's untyped value (map,
        // list, string, number, boolean or null), and callers convert entries themselves.
        JsonAdapter<List<Object>> adapter3 = moshi.adapter(Types.newParameterizedType(List.class, Object.class), SetsKt.emptySet(), "resources");
        Intrinsics.checkNotNullExpressionValue(adapter3, "moshi.adapter(Types.newP\u2026Set(),\n      \"resources\")");
        this.nullableListOfAnyAdapter = adapter3;
        // This single string adapter also handles spaceQueryErrorCode in both directions; the
        // field name passed here does not limit where it is used.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "spaceCode");
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable ResourceGroupListModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException here rather than producing JSON null, so
        // callers that may pass null need the nullSafe() wrapper.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // All five keys are written on every call, null values included.
        writer.beginObject();
        writer.name("groupInfo");
        this.nullableGroupInfoAdapter.toJson(writer, value.getGroupInfo());
        writer.name("recallSourceTypes");
        this.nullableListOfStringAdapter.toJson(writer, value.getRecallSourceTypes());
        writer.name("resources");
        this.nullableListOfAnyAdapter.toJson(writer, value.getResources());
        writer.name("spaceCode");
        this.nullableStringAdapter.toJson(writer, value.getSpaceCode());
        writer.name("spaceQueryErrorCode");
        this.nullableStringAdapter.toJson(writer, value.getSpaceQueryErrorCode());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(ResourceGroupListModel)";
    }

    @Override
    @NonNull
    public ResourceGroupListModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        boolean groupInfoSet = false;
        boolean recallSourceTypesSet = false;
        boolean resourcesSet = false;
        boolean spaceCodeSet = false;
        boolean spaceQueryErrorCodeSet = false;
        // one bit per field that appeared in the JSON
        int mask = 0;
        GroupInfo groupInfo = null;
        List<String> recallSourceTypes = null;
        List<Object> resources = null;
        String spaceCode = null;
        String spaceQueryErrorCode = null;
        // Keys may arrive in any order; a repeated key overwrites the earlier value, and its mask
        // bit simply stays set.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Both the name and the value of an unknown key are consumed so the reader lands
                // on the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    groupInfo = this.nullableGroupInfoAdapter.fromJson(reader);
                    mask |= 1;
                    break;
                case 1:
                    recallSourceTypes = this.nullableListOfStringAdapter.fromJson(reader);
                    mask |= 2;
                    break;
                case 2:
                    resources = this.nullableListOfAnyAdapter.fromJson(reader);
                    mask |= 4;
                    break;
                case 3:
                    spaceCode = this.nullableStringAdapter.fromJson(reader);
                    mask |= 8;
                    break;
                case 4:
                    spaceQueryErrorCode = this.nullableStringAdapter.fromJson(reader);
                    mask |= 16;
                    break;
            }
        }
        reader.endObject();
        // The model is built only once the whole object is read, and a setter runs only for a key
        // that was seen. For example, {"spaceCode":"A","x":1} gives mask 8, so only
        // setSpaceCode("A") runs. An explicit "spaceCode":null would still call the setter, with
        // null.
        ResourceGroupListModel result = new ResourceGroupListModel();
        if ((mask & 1) != 0) {
            groupInfoSet = true;
        }
        if (groupInfoSet) {
            result.setGroupInfo(groupInfo);
        }
        if ((mask & 2) != 0) {
            recallSourceTypesSet = true;
        }
        if (recallSourceTypesSet) {
            result.setRecallSourceTypes(recallSourceTypes);
        }
        if ((mask & 4) != 0) {
            resourcesSet = true;
        }
        if (resourcesSet) {
            result.setResources(resources);
        }
        if ((mask & 8) != 0) {
            spaceCodeSet = true;
        }
        if (spaceCodeSet) {
            result.setSpaceCode(spaceCode);
        }
        if ((mask & 16) != 0) {
            spaceQueryErrorCodeSet = true;
        }
        if (spaceQueryErrorCodeSet) {
            result.setSpaceQueryErrorCode(spaceQueryErrorCode);
        }
        return result;
    }
}
