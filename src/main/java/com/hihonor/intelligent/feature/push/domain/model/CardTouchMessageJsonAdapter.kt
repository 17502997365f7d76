/*
 * Parses and writes CardTouchMessage as a flat JSON object with contentUrl and serviceId, both
 * handled by the same string adapter taken from Moshi at construction. fromJson fills two nullable
 * locals while scanning keys and builds the message once the object closes. toJson emits the two
 * names in a fixed order.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardTouchMessageJsonAdapter(moshi: Moshi) : JsonAdapter<CardTouchMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "serviceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "contentUrl")

    override fun toString(): String = "GeneratedJsonAdapter(CardTouchMessage)"

    override fun fromJson(reader: JsonReader): CardTouchMessage {
        var contentUrlValue: String? = null
        var serviceIdValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Position in options decides the branch: contentUrl is 0 and serviceId is 1. Any
            // other key is skipped, so {"serviceId":"s1","x":1} yields a null contentUrl and
            // serviceId s1.
            when (reader.selectName(options)) {
                0 -> contentUrlValue = stringAdapter.fromJson(reader)
                1 -> serviceIdValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardTouchMessage(
            contentUrlValue,
            serviceIdValue
        )
    }

    override fun toJson(writer: JsonWriter, value: CardTouchMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value.contentUrl)

        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)

        writer.endObject()
    }
}
