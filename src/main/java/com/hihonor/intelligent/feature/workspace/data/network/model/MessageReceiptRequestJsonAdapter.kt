/*
 * Reads and writes MessageReceiptRequest as a JSON object whose media string and statuses array
 * are both required. fromJson fills nullable locals key by key. It throws at once for a JSON null,
 * but for a missing key only after the object is closed. Each statuses element goes through the
 * StatusJson adapter obtained from Moshi.
 */
package com.hihonor.intelligent.feature.workspace.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessageReceiptRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageReceiptRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("media", "statuses")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "media")

    private val listOfStatusJsonAdapter: JsonAdapter<List<StatusJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StatusJson::class.java),
            emptySet(), "statuses")

    override fun fromJson(reader: JsonReader): MessageReceiptRequest {
        var media: String? = null
        var statuses: List<StatusJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; unknown keys are skipped together with
            // their values.
            when (reader.selectName(options)) {
                0 -> media = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("media",
                    "media", reader)
                1 -> statuses = listOfStatusJsonAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("statuses", "statuses", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"media":"m"} without statuses passes the loop and fails here with a
        // missing-property error naming statuses.
        return MessageReceiptRequest(
            media = media ?: throw Util.missingProperty("media", "media", reader),
            statuses = statuses ?: throw Util.missingProperty("statuses", "statuses", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageReceiptRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media")
        stringAdapter.toJson(writer, value.media)
        // statuses is written as an array with one object per element, in list order; an empty
        // list gives [].
        writer.name("statuses")
        listOfStatusJsonAdapter.toJson(writer, value.statuses)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 43 is the label's length: 21 + 21 + 1.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("MessageReceiptRequest").append(')')
        }
    }
}
