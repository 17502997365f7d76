/*
 * Converts MessageReceiptRequest to and from a JSON object holding a media string and a statuses
 * array. fromJson reads names in any order, fills each local variable from its adapter and skips
 * unknown names. It builds the request only after the object closes, so both fields must be
 * present and non-null; a missing or null one throws JsonDataException. The statuses list is
 * decoded element by element through the StatusJson adapter that Moshi resolves for the
 * parameterized List type.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [MessageReceiptRequest]
 */
class MessageReceiptRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MessageReceiptRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("media", "statuses")
    private val mediaAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "media")
    /**
     * The list adapter is looked up once per adapter instance from the parameterized type
     * List<StatusJson>. Each element is then delegated to whatever StatusJson adapter this Moshi
     * instance provides.
     */
    private val statusesAdapter: JsonAdapter<List<StatusJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StatusJson::class.java),
        emptySet(), "statuses")

    @Suppress("NullableProblems")
    override fun fromJson(reader: JsonReader): MessageReceiptRequest {
        var media: String? = null
        var statuses: List<StatusJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> media = mediaAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("media", "media", reader)
                // An empty array yields an empty list and passes; only a JSON null throws here.
                1 -> statuses = statusesAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("statuses", "statuses", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageReceiptRequest(
            media = media ?: throw com.squareup.moshi.internal.Util.missingProperty("media",
                "media", reader),
            statuses = statuses ?: throw com.squareup.moshi.internal.Util.missingProperty("statuses",
                "statuses", reader)
        )
    }

    @Suppress("NullableProblems")
    override fun toJson(writer: JsonWriter, request: MessageReceiptRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media")
        mediaAdapter.toJson(writer, request.media)
        writer.name("statuses")
        statusesAdapter.toJson(writer, request.statuses)
        writer.endObject()
    }

    /**
     * Capacity 43 matches the result: a 21-character prefix, a 21-character type name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("MessageReceiptRequest").append(')')
    }
}
