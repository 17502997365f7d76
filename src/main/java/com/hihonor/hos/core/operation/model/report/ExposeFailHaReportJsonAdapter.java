/*
 * Converts ExposeFailHaReport to and from a JSON object with a single "code" key. Both directions
 * delegate the string value to a String adapter obtained from the supplied Moshi instance. Reading
 * accepts keys in any order and skips unknown keys, but fails unless a non-null "code" value was
 * seen.
 */
package com.hihonor.hos.core.operation.model.report;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;
import androidx.annotation.NonNull;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExposeFailHaReportJsonAdapter extends JsonAdapter<ExposeFailHaReport> {
    @NonNull
    public final JsonReader.Options options;
    @NonNull
    public final JsonAdapter<String> stringAdapter;

    public ExposeFailHaReportJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The options are built once so that selectName can match the key quickly; index 0 in them
        // is "code".
        JsonReader.Options of = JsonReader.Options.of("code");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"code\")");
        this.options = of;
        // The empty qualifier set asks Moshi for its plain String adapter; the final argument
        // names the property that error messages refer to.
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "code");
    }

    @Override // com.squareup.moshi.JsonAdapter
    public final void toJson(JsonWriter jsonWriter, ExposeFailHaReport exposeFailHaReport) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null report is refused, so callers that need to write null must wrap this adapter with
        // nullSafe().
        Objects.requireNonNull(exposeFailHaReport, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("code");
        this.stringAdapter.toJson(jsonWriter, exposeFailHaReport.code);
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public final ExposeFailHaReport fromJson(JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        String str = null;
        while (jsonReader.hasNext()) {
            // selectName returns the option index of a known key, or -1 for a key that is not in
            // the options.
            int selectName = jsonReader.selectName(this.options);
            if (selectName != -1) {
                // An explicit JSON null for "code" throws at once rather than being treated as
                // missing. If "code" repeats, the last non-null value wins.
                if (selectName == 0 && (str = this.stringAdapter.fromJson(jsonReader)) == null) {
                    JsonDataException unexpectedNull = Util.unexpectedNull("code", "code", jsonReader);
                    Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"code\", \"code\",\n            reader)");
                    throw unexpectedNull;
                }
            } else {
                // Unknown keys are consumed together with their values so that the reader stays
                // aligned with the next name.
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // For example, {"code":"5"} yields a report with code "5", while {} or {"other":1} reaches
        // the missing-property error below.
        if (str != null) {
            return new ExposeFailHaReport(str);
        }
        JsonDataException missingProperty = Util.missingProperty("code", "code", jsonReader);
        Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"code\", \"code\", reader)");
        throw missingProperty;
    }

    @Override
    @NonNull
    public final String toString() {
        return "GeneratedJsonAdapter(ExposeFailHaReport)";
    }
}
