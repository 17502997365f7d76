/*
 * Reads and writes Brain as a two-key JSON object through one String adapter. Keys may arrive in
 * any order, unknown ones are skipped and missing ones stay null.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrainJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Brain>() {
    /**
     * Index 0 is pkgName and index 1 is minVersionCode, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pkgName", "minVersionCode")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "pkgName")

    override fun fromJson(reader: JsonReader): Brain {
        var pkgName: String? = null
        var minVersionCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pkgName = stringAdapter.fromJson(reader)
                }
                // A numeric minVersionCode such as 1200 is still accepted, because the String
                // adapter reads a JSON number in its string form.
                1 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return Brain(
            pkgName = pkgName, minVersionCode = minVersionCode
        )
    }

    /**
     * The writer is given both names even for null values. Whether a null pair actually appears
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Brain?) {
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

    /**
     * Capacity 27 is exact: 21 prefix characters, 5 for Brain and one parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Brain").append(')') }
}
