/*
 * Converts UploadResultReportInfoRequest to and from a JSON object with the two integer keys
 * popApp and popType, using one Moshi Int adapter for both. Reading accepts the keys in any order
 * and stores each in a nullable local as it appears. The data class is built only after the object
 * is closed, so a missing key is reported only once the whole object has been consumed.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadResultReportInfoRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadResultReportInfoRequest>() {
    /**
     * Index order matters: selectName returns 0 for popApp and 1 for popType, which matches the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("popApp", "popType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "popApp")

    /**
     * A key given twice keeps its last value. Any other key is skipped along with its value, so
     * extra fields do not make parsing fail.
     */
    public override fun fromJson(reader: JsonReader): UploadResultReportInfoRequest {
        var popApp: Int? = null
        var popType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> popApp = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popApp",
                    "popApp", reader)

                1 -> popType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popType",
                    "popType", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UploadResultReportInfoRequest(
            popApp = popApp ?: throw Util.missingProperty("popApp", "popApp", reader),
            popType = popType ?: throw Util.missingProperty("popType", "popType", reader)
        )
    }

    /**
     * popApp is written before popType. A null value throws instead of being written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: UploadResultReportInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popApp")
        this.intAdapter.toJson(writer, value.popApp)
        writer.name("popType")
        this.intAdapter.toJson(writer, value.popType)
        writer.endObject()
    }

    /**
     * The capacity 51 is the exact length: 21 characters of prefix, 29 of the class name and one
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("UploadResultReportInfoRequest")
            append(')')
        }
}
