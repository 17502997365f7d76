/*
 * Converts SdkAction to and from a JSON object with three required string keys. fromJson reads
 * them in any order and skips unknown keys. It throws if any key is null or absent. toJson writes
 * type, appId and path in that order.
 */
package com.hihonor.intelligent.iconservicecard.presentation.click

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** GeneratedJsonAdapter for [SdkAction] */
@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
internal class SdkActionJsonAdapter(moshi: Moshi) : JsonAdapter<SdkAction>() {
    /**
     * Positions 0 to 2 match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("type", "appId", "path")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): SdkAction {
        var type: String? = null
        var appId: String? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here, while an absent key is caught after endObject.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                1 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
                        "appId", reader)
                2 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path",
                        "path", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unmatched name and its value are skipped to keep the reader
                    // aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in the order type, appId, path, so {"path":"p"} reports type as missing.
        return SdkAction(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            path = path ?: throw Util.missingProperty("path", "path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SdkAction?) {
        // Null is rejected; wrap the adapter with nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }

    /**
     * 31 is the length of "GeneratedJsonAdapter(SdkAction)" and serves as the builder's initial
     * capacity.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SdkAction").append(')')
    }
}
