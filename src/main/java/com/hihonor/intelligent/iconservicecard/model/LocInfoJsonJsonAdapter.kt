/*
 * Converts LocInfoJson to and from a JSON object with the single key locIndex. The property has no
 * default, so a missing key just leaves null. The constructor is then called directly, with no
 * mask or reflection.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LocInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LocInfoJson>() {
    private val options = JsonReader.Options.of("locIndex")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(),
        "locIndex"
    )

    public override fun fromJson(reader: JsonReader): LocInfoJson {
        reader.beginObject()
        var locIndex: Int? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values, and a repeated locIndex key
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> locIndex = this.intAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LocInfoJson(locIndex)
    }

    /**
     * A null value throws, as the message says, unless the adapter is wrapped with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value: LocInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locIndex")
        this.intAdapter.toJson(writer, value.locIndex)
        writer.endObject()
    }

    public override fun toString(): String {
        // The capacity 33 is exactly the length of "GeneratedJsonAdapter(LocInfoJson)".
        val stringBuilder = StringBuilder(33)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("LocInfoJson").append(')')
        return stringBuilder.toString()
    }
}
