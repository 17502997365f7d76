/*
 * Converts CardSubscribeServiceCardBean to and from a two-key JSON object through Moshi's
 * streaming reader and writer. Both keys are required, so fromJson throws as soon as either value
 * is a JSON null and throws again after the object ends if either key was absent. Unknown keys are
 * skipped. toJson always writes cardId before serviceId.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardSubscribeServiceCardBeanJsonAdapter(moshi: Moshi) :
        JsonAdapter<CardSubscribeServiceCardBean>() {
    /**
     * Position 0 selects cardId and position 1 selects serviceId in the when below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("cardId", "serviceId")

    /**
     * Shared by both fields because both are String, and a JSON null comes back as null for the
     * checks below to reject.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "cardId")

    override fun fromJson(reader: JsonReader): CardSubscribeServiceCardBean {
        var cardId: String? = null
        var serviceId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If cardId appears twice, the later value overwrites the earlier one.
                0 -> cardId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "cardId",
                                "cardId",
                                reader
                        )

                1 -> serviceId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "serviceId",
                                "serviceId",
                                reader
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"cardId":"a"} reaches this point with serviceId null and fails with
        // missingProperty, while {"cardId":"a","serviceId":"b","x":1} yields the pair with x
        // skipped.
        return CardSubscribeServiceCardBean(
                cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
                serviceId = serviceId ?: throw Util.missingProperty(
                        "serviceId",
                        "serviceId",
                        reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardSubscribeServiceCardBean?) {
        // Rejects a null bean instead of writing JSON null, so nullable use needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CardSubscribeServiceCardBean)"
}
