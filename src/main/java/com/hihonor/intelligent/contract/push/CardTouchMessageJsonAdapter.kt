/*
 * Reads and writes CardTouchMessage as a JSON object with contentUrl and serviceId string members,
 * using Moshi's JsonAdapter API. Reading matches each name against a prebuilt options table,
 * routes known values through one String adapter and skips every other name. Writing emits both
 * names in a fixed order.
 */
package com.hihonor.intelligent.contract.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardTouchMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardTouchMessage>() {
    /**
     * Option indexes drive the when branches in fromJson: 0 is contentUrl and 1 is serviceId.
     * Reordering this list needs matching branch changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "serviceId")

    /**
     * One String adapter serves both fields. The last argument only names the property in Moshi's
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "contentUrl")

    override fun fromJson(reader: JsonReader): CardTouchMessage {
        // A key missing from the JSON leaves its field null. A key that repeats keeps the last
        // value read.
        var contentUrl: String? = null
        var serviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentUrl = stringAdapter.fromJson(reader)
                1 -> serviceId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1, selectName consumed nothing, so the name and then its value must both
                    // be skipped before the loop can read the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardTouchMessage(
            contentUrl = contentUrl,
            serviceId = serviceId
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardTouchMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value_.contentUrl)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.endObject()
    }

    /**
     * 42 is only the builder's starting capacity. The text is the same on every call.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CardTouchMessage").append(')')
    }
}
