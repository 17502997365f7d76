/*
 * Converts ExpressMessage to and from a JSON object with four keys. The three string fields share
 * one adapter, while the content object is handed to whatever adapter Moshi supplies for
 * ExpressContent, so nested parsing follows that adapter's rules. fromJson fills locals by matched
 * key index and builds the message at the end. toJson writes the keys in the same order as the
 * option table.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExpressMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpressMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "businessType",
        "msgType", "content")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    /**
     * Resolved once at construction, so every read and write of content goes through it rather
     * than being parsed inline.
     */
    private val contentAdapter: JsonAdapter<ExpressContent?> =
        moshi.adapter(ExpressContent::class.java, emptySet(), "content")

    /**
     * 36 = 21 for the prefix + 14 for ExpressMessage + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ExpressMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ExpressMessage {
        var userId: String? = null
        var businessType: String? = null
        var msgType: String? = null
        var content: ExpressContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 to 3 for the known keys, in option order, and -1 otherwise; a key
            // seen twice overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                1 -> businessType = stringAdapter.fromJson(reader)
                2 -> msgType = stringAdapter.fromJson(reader)
                3 -> content = contentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExpressMessage(
            userId = userId,
            businessType = businessType,
            msgType = msgType,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: ExpressMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("businessType")
        stringAdapter.toJson(writer, value.businessType)
        writer.name("msgType")
        stringAdapter.toJson(writer, value.msgType)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
