/*
 * Converts ReportEventExtra to and from a JSON object with a required "target" string and an
 * optional "params" string, using Moshi string adapters for both values. fromJson matches keys
 * against a fixed options table and builds the object only after the closing brace, so "target"
 * must have appeared with a non-null value by then.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ReportEvent Extra JSON Adapter
 */
class ReportEventExtraJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReportEventExtra>() {
    /**
     * These key positions are the indexes selectName returns, so the when branches in fromJson
     * must follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "target",
            "params",
        )
    private val targetAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "target",
        )
    private val paramsAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "params",
        )

    override fun fromJson(reader: JsonReader): ReportEventExtra {
        var target: String? = null
        var params: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for target fails at once; if the key appears twice, the later value
                // overwrites the earlier one.
                0 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target", "target", reader)
                1 -> params = paramsAdapter.fromJson(reader)
                else -> {
                    // An unknown key makes selectName return -1, and the key is skipped together
                    // with its whole value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no target key reaches here with target still null and fails as a missing
        // property.
        return ReportEventExtra(
            target = target ?: throw Util.missingProperty("target", "target", reader),
            params = params,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ReportEventExtra?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(
            writer,
            value.target,
        )
        // params is named on every write; whether a null value appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("params")
        paramsAdapter.toJson(
            writer,
            value.params,
        )
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for "ReportEventExtra"
     * and 1 for ")".
     */
    override fun toString(): String =
        StringBuilder(38)
            .append("GeneratedJsonAdapter(")
            .append("ReportEventExtra")
            .append(')')
            .toString()
}
