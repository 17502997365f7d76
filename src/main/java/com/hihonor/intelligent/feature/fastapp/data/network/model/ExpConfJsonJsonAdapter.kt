/*
 * Converts ExpConfJson to and from a JSON object with the keys serviceType, maxNum, desc and
 * extInfo. One String adapter from Moshi serves all four fields. Reading accepts keys in any
 * order, lets a repeated key overwrite the earlier value, skips unknown keys and leaves absent
 * ones null, so an empty object gives an instance with every field null. Writing emits all four
 * keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExpConfJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExpConfJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("serviceType", "maxNum", "desc", "extInfo")

    /**
     * One instance reads and writes all four string fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serviceType")

    override fun fromJson(reader: JsonReader): ExpConfJson {
        reader.beginObject()
        var serviceType: String? = null
        var maxNum: String? = null
        var desc: String? = null
        var extInfo: String? = null
        while (reader.hasNext()) {
            // selectName gives the key's index within options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                0 -> serviceType = stringAdapter.fromJson(reader)
                1 -> maxNum = stringAdapter.fromJson(reader)
                2 -> desc = stringAdapter.fromJson(reader)
                3 -> extInfo = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // skipValue discards the whole value, nested objects included, so the reader
                    // lands on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExpConfJson(
            serviceType = serviceType,
            maxNum = maxNum,
            desc = desc,
            extInfo = extInfo,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ExpConfJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceType")
        stringAdapter.toJson(writer, value.serviceType)
        writer.name("maxNum")
        stringAdapter.toJson(writer, value.maxNum)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("extInfo")
        stringAdapter.toJson(writer, value.extInfo)
        writer.endObject()
    }

    /**
     * Capacity 33 equals 21 prefix characters, 11 for ExpConfJson and 1 for the paren.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ExpConfJson").append(')')
    }
}
