/*
 * Reads and writes LocInfoJson using one required key and two nullable keys. locType must be
 * present and non-null, or reading throws. locIndex and locKey accept null or absence and stay
 * null in either case. LocInfoJson declares no defaults, so the constructor is called directly
 * with no mask. Writing emits all three names in a fixed order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locType", "locIndex", "locKey")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "locType")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null maps to a null locIndex
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "locIndex")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "locKey")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LocInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): LocInfoJson {
        var locType: String? = null
        var locIndex: Int? = null
        var locKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "locType": null throws immediately, before the rest of the object is
                // read.
                0 -> locType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("locType", "locType", reader)

                1 -> locIndex = nullableIntAdapter.fromJson(reader)
                2 -> locKey = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent locType throws missingProperty here: {"locIndex":2} fails, while
        // {"locType":"a"} yields LocInfoJson("a", null, null).
        return LocInfoJson(
            locType = locType ?: throw Util.missingProperty("locType", "locType", reader),
            locIndex = locIndex,
            locKey = locKey
        )
    }

    override fun toJson(writer: JsonWriter, value: LocInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locType")
        stringAdapter.toJson(writer, value.locType)
        writer.name("locIndex")
        nullableIntAdapter.toJson(writer, value.locIndex)
        writer.name("locKey")
        nullableStringAdapter.toJson(writer, value.locKey)
        writer.endObject()
    }
}
