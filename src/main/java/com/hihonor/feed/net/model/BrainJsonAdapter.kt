/*
 * Reads and writes Brain as a JSON object with the keys pkgName and minVersionCode, both going
 * through one shared String adapter. Both constructor parameters are nullable and declared without
 * defaults, so fromJson always calls the constructor directly, and a missing key just leaves null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrainJsonAdapter(moshi: Moshi) : JsonAdapter<Brain>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pkgName", "minVersionCode")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
            "pkgName")

    override fun fromJson(reader: JsonReader): Brain {
        reader.beginObject()
        var pkgName: String? = null
        var minVersionCode: String? = null
        while (reader.hasNext()) {
            // Unknown names are skipped together with their values. A repeated key keeps the last
            // value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> pkgName = stringAdapter.fromJson(reader)
                1 -> minVersionCode = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Brain(
                pkgName = pkgName,
                minVersionCode = minVersionCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: Brain?) {
        // Null is refused here; writing a null Brain relies on Moshi's nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 27 is the exact length of GeneratedJsonAdapter(Brain): 21 + 5 + 1.
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Brain").append(')')
        }
    }
}
