/*
 * Converts CardIconInfoNew to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed option table and reads its value through one shared
 * nullable string adapter. It skips any key it does not know and builds the object only after the
 * whole JSON object has been consumed. toJson writes the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardIconInfoNewJsonAdapter(moshi: Moshi) : JsonAdapter<CardIconInfoNew>() {
    /**
     * The positions 0, 1 and 2 in this list are the branch numbers in fromJson's when, so
     * reordering the names means reordering those branches too.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("serviceId", "type", "icon")

    /**
     * One adapter serves all three fields because they share the type String?, so a JSON null
     * simply comes back as null.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "serviceId")

    override fun fromJson(reader: JsonReader): CardIconInfoNew {
        var serviceId: String? = null
        var type: String? = null
        var icon: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null and an absent key both leave the field null, and a
                // repeated key keeps the last value read.
                0 -> serviceId = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> icon = stringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means a key outside the options, so both its name and its value must be
                    // consumed or the reader would stop partway through the pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardIconInfoNew(
                serviceId = serviceId,
                type = type,
                icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardIconInfoNew?) {
        // Rejects a null bean instead of writing JSON null, so callers that need null output must
        // wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null field is written as JSON null under its key only when the writer serializes
        // nulls, and otherwise the key is dropped.
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }

    /**
     * Returns only a label that is shown when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(CardIconInfoNew)"
}
