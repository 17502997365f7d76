/*
 * Reads and writes CommonConfigInfo, a two-field value made of a sub-method name and an arbitrary
 * data payload, both required. Reading collects the two values from one JSON object, rejecting an
 * explicit null as soon as it is read and a missing key only after the object ends, then builds
 * the result through its two-argument constructor. Writing emits subMethod then data.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CommonConfigInfoJsonAdapter extends JsonAdapter<CommonConfigInfo> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> stringAdapter;

    @NonNull
    private final JsonAdapter<Object> anyAdapter;

    public CommonConfigInfoJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is subMethod and index 1 is data; the branches in fromJson test exactly these
        // numbers.
        JsonReader.Options ofRes = JsonReader.Options.of("subMethod", "data");
        Intrinsics.checkNotNullExpressionValue(ofRes, "of(\"subMethod\", \"data\")");
        this.options = ofRes;
        JsonAdapter<String> subMethodAdapter =
                moshi.adapter(String.class, SetsKt.emptySet(), "subMethod");
        this.stringAdapter = subMethodAdapter;
        // Requesting Object lets data hold any JSON value; Moshi's adapter for Object maps
        // objects, arrays, strings, numbers and booleans to Java maps, lists, strings, doubles and
        // booleans.
        JsonAdapter<Object> dataAdapter =
                moshi.adapter(Object.class, SetsKt.emptySet(), "data");
        this.anyAdapter = dataAdapter;
    }

    @Override
    @NonNull
    public CommonConfigInfo fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        Object obj = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // selectName yields -1 for a name outside the table, which goes to the skip branch at
            // the bottom; 0 and 1 pick the field.
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        obj = this.anyAdapter.fromJson(reader);
                        // A data key present with a null value fails at once, with the reader's
                        // current path in the error, instead of being reported later as missing.
                        if (obj == null) {
                            JsonDataException unexpectedNull =
                                    Util.unexpectedNull("data_", "data", reader);
                            Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"data_\", \u2026ata\",\n            reader)");
                            throw unexpectedNull;
                        }
                    }
                } else {
                    str = this.stringAdapter.fromJson(reader);
                    if (str == null) {
                        JsonDataException unexpectedNull2 =
                                Util.unexpectedNull("subMethod", "subMethod",
                                        reader);
                        Intrinsics
                                .checkNotNullExpressionValue(unexpectedNull2, "unexpectedNull(\"subMetho\u2026     \"subMethod\", reader)");
                        throw unexpectedNull2;
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checks run subMethod first, so {} reports subMethod missing, while {"subMethod":"x"}
        // passes that check and fails on data. Because explicit nulls already threw inside the
        // loop, a null here can only mean the key never appeared.
        if (str == null) {
            JsonDataException missingProperty = Util.missingProperty("subMethod", "subMethod", reader);
            Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"subMethod\", \"subMethod\", reader)");
            throw missingProperty;
        } else if (obj != null) {
            return new CommonConfigInfo(str, obj);
        } else {
            JsonDataException missingProperty2 = Util.missingProperty("data_", "data", reader);
            Intrinsics.checkNotNullExpressionValue(missingProperty2, "missingProperty(\"data_\", \"data\", reader)");
            throw missingProperty2;
        }
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable CommonConfigInfo commonConfigInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException before beginObject, so no partial object is
        // written.
        Objects.requireNonNull(commonConfigInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("subMethod");
        this.stringAdapter.toJson(writer, commonConfigInfo.getSubMethod());
        writer.name("data");
        // The Object adapter writes data according to its runtime type, so the maps, lists and
        // scalars produced on read can be written back.
        this.anyAdapter.toJson(writer, commonConfigInfo.getData());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CommonConfigInfo)";
    }
}
