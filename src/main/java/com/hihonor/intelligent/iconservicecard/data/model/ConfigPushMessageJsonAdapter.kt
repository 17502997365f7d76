/*
 * Converts ConfigPushMessage to and from a JSON object with messageInstanceId and messageContent
 * keys. Reading walks the keys once and fills each field from its adapter. Writing emits both keys
 * in a fixed order. The nested content goes to whatever adapter Moshi supplies for MessageContent,
 * so its JSON shape is decided there.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigPushMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigPushMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId",
        "messageContent")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "messageInstanceId",
        )

    private val contentAdapter: JsonAdapter<MessageContent?> =
        moshi.adapter(MessageContent::class.java, emptySet(), "messageContent")

    override fun fromJson(reader: JsonReader): ConfigPushMessage {
        var messageInstanceId: String? = null
        var messageContent: MessageContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each index matches the order of names in options. A repeated key overwrites the
            // earlier value, and an unknown key is skipped, name and value together.
            when (reader.selectName(options)) {
                0 ->
                    messageInstanceId = stringAdapter.fromJson(reader)
                1 ->
                    messageContent = contentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys missing from the JSON leave their fields null, so a message is still built from an
        // empty object {}.
        return ConfigPushMessage(
            messageInstanceId = messageInstanceId,
            messageContent = messageContent,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ConfigPushMessage?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("messageContent")
        contentAdapter.toJson(writer, value.messageContent)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ConfigPushMessage")
        append(')')
    }
}
