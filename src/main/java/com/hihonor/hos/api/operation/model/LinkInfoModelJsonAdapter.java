/*
 * Reads and writes LinkInfoModel as a JSON object holding one key, linkList. The constructor
 * builds the key table and a List<LinkMsgModel> adapter from the supplied Moshi, and fromJson and
 * toJson both reuse them.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LinkInfoModelJsonAdapter extends JsonAdapter<LinkInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<List<LinkMsgModel>> nullableListOfLinkMsgModelAdapter;

    public LinkInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();

        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // This is a one-name table, so selectName yields 0 for linkList and -1 for every other
        // key.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"linkList"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"linkList\")");
        this.options = options;
        // Without the parameterized type, Moshi would not know the element class and could not
        // produce LinkMsgModel objects.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, LinkMsgModel.class), SetsKt.emptySet(), "linkList");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…  emptySet(), \"linkList\")");
        this.nullableListOfLinkMsgModelAdapter = adapter;
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(LinkInfoModel)";
    }

    @Override
    @NonNull
    public LinkInfoModel fromJson(@NonNull JsonReader reader) throws IOException {

        Intrinsics.checkNotNullParameter(reader, "reader");
        // An input that is not an object, such as [] or null, fails here with an exception.
        reader.beginObject();
        boolean linkListSet = false;
        List<LinkMsgModel> linkList = null;

        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
            // Unknown keys and their values, however deeply nested, are skipped, so unexpected
            // keys are tolerated.
            case -1:
                reader.skipName();
                reader.skipValue();
                break;
            case 0:
                linkList = this.nullableListOfLinkMsgModelAdapter.fromJson(reader);
                linkListSet = true;
            }
        }

        reader.endObject();
        LinkInfoModel model = new LinkInfoModel();
        // An absent key and a key given as JSON null both leave linkList null in the result.
        if (linkListSet) {
            model.setLinkList(linkList);
        }

        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable LinkInfoModel value) throws IOException {

        Intrinsics.checkNotNullParameter(writer, "writer");
        // The check runs before anything is written, so a null model leaves the writer untouched.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("linkList");
            this.nullableListOfLinkMsgModelAdapter.toJson(writer, value.getLinkList());
            writer.endObject();
        }
    }
}
