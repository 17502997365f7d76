/*
 * Converts ReportEventExtra to and from a JSON object with the keys target and params. Moshi
 * supplies two String adapters, one for the non-null target and one for the nullable params.
 * fromJson requires target to be present and non-null before it builds the object, and toJson
 * writes both names through the matching adapter.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportEventExtraJsonAdapter(moshi: Moshi) : JsonAdapter<ReportEventExtra>() {

    private val options = JsonReader.Options.of(
        "target",
        "params")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
            "target")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
            "params")

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("ReportEventExtra").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ReportEventExtra {
        var target: String? = null
        var params: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for target fails here with Util.unexpectedNull, which
                // names the property and the reader's JSON path.
                0 -> target = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target", "target",
                        reader)
                1 -> params = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If target is still null here, the key never appeared, and the call fails with
        // Util.missingProperty. params simply stays null when it is absent.
        return ReportEventExtra(
            target = target ?: throw Util.missingProperty("target", "target", reader),
            params = params)
    }

    override fun toJson(writer: JsonWriter, value: ReportEventExtra?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.name("params")
        nullableStringAdapter.toJson(writer, value.params)
        writer.endObject()
    }

}
