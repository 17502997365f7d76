/*
 * Converts PopShowTime objects to and from JSON objects that have two string members, customize
 * and forever, using one nullable String adapter from the supplied Moshi for both. Reading matches
 * each name against a prebuilt options table and skips unknown names. If a name repeats, the last
 * value wins, and absent names stay null. The object is built after the closing brace is consumed.
 * Writing emits both names in a fixed order.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PopShowTimeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PopShowTime>() {
    /**
     * The index order matters: selectName returns 0 for customize and 1 for forever, and
     * fromJson's when-branches rely on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customize", "forever")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "customize")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PopShowTime").append(')')
    }

    override fun fromJson(reader: JsonReader): PopShowTime {
        var customize: String? = null
        var forever: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customize = nullableStringAdapter.fromJson(reader)
                1 -> forever = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                                }
            }
        }
        reader.endObject()
        return PopShowTime(
            customize = customize,
            forever = forever)
    }

    override fun toJson(writer: JsonWriter, value: PopShowTime?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customize")
        nullableStringAdapter.toJson(writer, value.customize)
        writer.name("forever")
        nullableStringAdapter.toJson(writer, value.forever)
        writer.endObject()
    }
}
