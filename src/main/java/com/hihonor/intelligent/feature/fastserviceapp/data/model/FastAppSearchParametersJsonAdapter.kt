/*
 * Converts FastAppSearchParameters to and from a JSON object with Moshi, using one String adapter
 * for all four fields. Reading matches each key against a four-name table, skips unknown keys and
 * leaves absent ones null. Writing emits all four names in table order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FastAppSearchParametersJsonAdapter(moshi: Moshi) :
    JsonAdapter<FastAppSearchParameters>() {
    /**
     * selectName returns 0 to 3 in this order, matching the when branches below; "path", for
     * example, is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "key", "path", "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appId")

    /**
     * 45 is the exact length: 21 for the prefix, 23 for the type name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FastAppSearchParameters").append(')')
    }

    override fun fromJson(reader: JsonReader): FastAppSearchParameters {
        var appId: String? = null
        var key: String? = null
        var path: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is consumed name first, then value, so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> appId = nullableStringAdapter.fromJson(reader)
                1 -> key = nullableStringAdapter.fromJson(reader)
                2 -> path = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value, since each branch simply overwrites the local.
        return FastAppSearchParameters(appId, key, path, type)
    }

    override fun toJson(writer: JsonWriter, value: FastAppSearchParameters?) {
        // Null is refused here; writing a null parameters value requires the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields still get their name written; the writer's serializeNulls setting decides
        // whether the pair appears.
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value.appId)

        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)

        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
