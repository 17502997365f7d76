/*
 * Reads and writes UploadResultReportInfoRequest as a JSON object with two required integer keys.
 * A key whose value reads as null fails at once through unexpectedNull. A key that never appears
 * fails only after the whole object is consumed, through missingProperty. Unknown keys are
 * skipped. toJson writes popApp first and then popType.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UploadResultReportInfoRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadResultReportInfoRequest>() {
    public override fun toString(): String = buildString(22 +
            "UploadResultReportInfoRequest".length) {
        append("GeneratedJsonAdapter").append('(').append("UploadResultReportInfoRequest").append(')')
    }

    /**
     * The position in this list is the branch number in fromJson: popApp is 0 and popType is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("popApp", "popType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "popApp")

    public override fun fromJson(reader: JsonReader): UploadResultReportInfoRequest {
        var popApp: Int? = null
        var popType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> popApp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popApp",
                        "popApp", reader)
                1 -> popType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popType",
                        "popType", reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are checked only here, after endObject. popApp is checked first, so if both
        // are absent the error names popApp.
        return UploadResultReportInfoRequest(popApp = popApp ?: throw Util.missingProperty("popApp",
                "popApp", reader), popType = popType ?: throw Util.missingProperty("popType",
                "popType", reader))
    }

    /**
     * A null top-level value throws; callers wanting JSON null must wrap this adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: UploadResultReportInfoRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popApp")
        intAdapter.toJson(writer, value_.popApp)
        writer.name("popType")
        intAdapter.toJson(writer, value_.popType)
        writer.endObject()
    }
}
