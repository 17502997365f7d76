/*
 * Converts HosFastAppEntity to and from a JSON object with two required string members, recordTime
 * and dataJson. fromJson walks the object once, matches each name to an index in the options
 * table, and skips every other member. It builds the entity only after endObject. toJson writes
 * both members in a fixed order. One string adapter, taken from the Moshi instance at
 * construction, reads and writes both fields.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HosFastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HosFastAppEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("recordTime", "dataJson")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "recordTime")

    override fun fromJson(reader: JsonReader): HosFastAppEntity {
        var recordTime: String? = null
        var dataJson: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A member that is present with a JSON null value fails here with unexpectedNull.
                // A member that is absent fails only after the loop, with missingProperty.
                0 -> recordTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordTime", "recordTime", reader)
                1 -> dataJson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataJson", "dataJson", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HosFastAppEntity(
                recordTime = recordTime ?: throw Util.missingProperty("recordTime", "recordTime", reader),
                dataJson = dataJson ?: throw Util.missingProperty("dataJson", "dataJson", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HosFastAppEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recordTime")
        stringAdapter.toJson(writer, value_.recordTime)
        writer.name("dataJson")
        stringAdapter.toJson(writer, value_.dataJson)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact length of "GeneratedJsonAdapter(HosFastAppEntity)": 21 plus 16
     * plus 1.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("HosFastAppEntity").append(')')
        }
}
