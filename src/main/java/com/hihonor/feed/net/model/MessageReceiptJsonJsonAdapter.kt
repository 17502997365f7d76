/*
 * Converts MessageReceiptJson to and from a JSON object with two required string fields, code and
 * msg. fromJson walks the object's names once and matches each one against the options table. It
 * decodes matched values through the one shared String adapter and skips any other name together
 * with its value. Both fields must appear and be non-null, or a Moshi JsonDataException is thrown.
 * toJson writes both fields in a fixed order and rejects a null value.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [MessageReceiptJson]
 */
class MessageReceiptJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MessageReceiptJson>() {
    /**
     * The index order here sets the selectName results handled below: 0 for code and 1 for msg.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg")
    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")

    @Suppress("NullableProblems")
    override fun fromJson(reader: JsonReader): MessageReceiptJson {
        var code: String? = null
        var msg: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, naming the field and the reader's path,
                // instead of being stored.
                0 -> code = codeAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("code", "code", reader)
                1 -> msg = codeAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("msg", "msg", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageReceiptJson(
            code = code ?: throw com.squareup.moshi.internal.Util.missingProperty("code",
                "code", reader),
            msg = msg ?: throw com.squareup.moshi.internal.Util.missingProperty("msg",
                "msg", reader)
        )
    }

    @Suppress("NullableProblems")
    override fun toJson(writer: JsonWriter, json: MessageReceiptJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, json.code)
        writer.name("msg")
        codeAdapter.toJson(writer, json.msg)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length of the result: a 21-character prefix, an 18-character type
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("MessageReceiptJson").append(')')
    }
}
