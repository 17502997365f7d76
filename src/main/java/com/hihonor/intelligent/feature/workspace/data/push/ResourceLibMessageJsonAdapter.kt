/*
 * Moshi adapter for ResourceLibMessage, the middle layer of the push message: it reads
 * messageInstanceId as a string and passes the messageContent object to the adapter Moshi resolves
 * for MessageContent. Reads and writes both follow the key order messageInstanceId then
 * messageContent.
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResourceLibMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceLibMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId", "messageContent")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "messageInstanceId")

    private val messageContentAdapter: JsonAdapter<MessageContent?> =
        moshi.adapter(MessageContent::class.java, emptySet(), "messageContent")

    override fun fromJson(reader: JsonReader): ResourceLibMessage {
        var messageInstanceId: String? = null
        var messageContent: MessageContent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Cases follow the options order; unmatched keys are skipped with their values, and a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> messageInstanceId = stringAdapter.fromJson(reader)
                // A missing messageContent stays null, which makes isValid return false.
                1 -> messageContent = messageContentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResourceLibMessage(messageInstanceId, messageContent)
    }

    override fun toJson(writer: JsonWriter, message: ResourceLibMessage?) {
        // A null message throws here instead of writing JSON null.
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, message.messageInstanceId)
        writer.name("messageContent")
        messageContentAdapter.toJson(writer, message.messageContent)
        writer.endObject()
    }

    /**
     * Capacity 40 covers the 21-character prefix, the 18-character type name and the bracket.
     */
    override fun toString(): String =
        StringBuilder(40).append("GeneratedJsonAdapter(").append("ResourceLibMessage").append(')').toString()
}
