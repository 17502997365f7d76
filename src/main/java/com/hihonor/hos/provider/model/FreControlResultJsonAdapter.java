/*
 * Reads and writes a FreControlResult as a JSON object with seven properties: one required boolean
 * "trigger" and six nullable strings. The constructor builds a name lookup table and two delegate
 * adapters from the given Moshi. fromJson walks the object, matches each name to its index in that
 * table, stores the decoded value in a local, and builds the result once the object closes. toJson
 * writes the properties back in the same fixed order.
 */
package com.hihonor.hos.provider.model;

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

public final class FreControlResultJsonAdapter extends JsonAdapter<FreControlResult> {
    @NonNull
    private final JsonReader.Options options;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull
    private final JsonAdapter<Boolean> booleanAdapter;

    public FreControlResultJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("identifies", "trigger", "frequencyCtrlId", "frequencyCtrlFlag", "frequencyCtrlType", "uniqueId", "extra");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"identifies\", \"trigge…pe\", \"uniqueId\", \"extra\")");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "identifies");
        this.nullableStringAdapter = adapter;
        JsonAdapter<Boolean> adapter2 = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "trigger");
        this.booleanAdapter = adapter2;
    }

    @Override
    @NonNull
    public FreControlResult fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Every local starts as null so an absent property can be told apart from one that was
        // read; if a name appears twice, the later value overwrites the earlier one.
        String str = null;
        Boolean bool = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Names not in the table are skipped along with their values, so extra fields
                // don't break parsing; e.g. {"trigger":true,"foo":1} gives trigger true and all
                // six strings null.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    str = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 1:
                    bool = this.booleanAdapter.fromJson(reader);
                    // An explicit "trigger": null is rejected here, separately from the absent
                    // case handled after the loop.
                    if (bool == null) {
                        JsonDataException unexpectedNull = Util.unexpectedNull("trigger", "trigger", reader);
                        Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"trigger\"…       \"trigger\", reader)");
                        throw unexpectedNull;
                    }
                    break;
                case 2:
                    str2 = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 3:
                    str3 = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    str4 = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 5:
                    str5 = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 6:
                    str6 = this.nullableStringAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();
        // Only "trigger" is required; the strings are passed to the constructor by position in
        // table order, so reordering the table means changing this call too.
        if (bool != null) {
            return new FreControlResult(str, bool.booleanValue(), str2, str3, str4, str5, str6);
        }
        // Reached when the object closed without any "trigger" name.
        JsonDataException missingProperty = Util.missingProperty("trigger", "trigger", reader);
        Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"trigger\", \"trigger\", reader)");
        throw missingProperty;
    }

    @Override
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable FreControlResult freControlResult) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null result is refused; callers that need null support wrap this adapter with
        // nullSafe().
        Objects.requireNonNull(freControlResult, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // All seven names are written every time, in table order; how a null string is emitted is
        // left to the writer's null settings.
        jsonWriter.name("identifies");
        this.nullableStringAdapter.toJson(jsonWriter, freControlResult.getIdentifies());
        jsonWriter.name("trigger");
        this.booleanAdapter.toJson(jsonWriter, Boolean.valueOf(freControlResult.getTrigger()));
        jsonWriter.name("frequencyCtrlId");
        this.nullableStringAdapter.toJson(jsonWriter, freControlResult.getFrequencyCtrlId());
        jsonWriter.name("frequencyCtrlFlag");
        this.nullableStringAdapter.toJson(jsonWriter, freControlResult.getFrequencyCtrlFlag());
        jsonWriter.name("frequencyCtrlType");
        this.nullableStringAdapter.toJson(jsonWriter, freControlResult.getFrequencyCtrlType());
        jsonWriter.name("uniqueId");
        this.nullableStringAdapter.toJson(jsonWriter, freControlResult.getUniqueId());
        jsonWriter.name("extra");
        this.nullableStringAdapter.toJson(jsonWriter, freControlResult.getExtra());
        jsonWriter.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        // Fixed label shown when the adapter is logged or printed.
        return "GeneratedJsonAdapter(FreControlResult)";
    }
}
