/*
 * Converts PushMessage to and from JSON with the keys configPushMessage, messageSource and
 * batchId. The nested object goes through the adapter that Moshi supplies for ConfigPushMessage,
 * while the two string keys share one adapter. fromJson fills three locals, leaving null for any
 * missing key, and builds the message directly because no property has a default. toJson writes
 * the keys in options order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configPushMessage", "messageSource", "batchId")

    /**
     * Looked up once, when this adapter is built, rather than on every call.
     */
    private val configPushMessageAdapter: JsonAdapter<ConfigPushMessage?> = moshi.adapter(ConfigPushMessage::class.java, emptySet(), "configPushMessage")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "messageSource")

    /**
     * Capacity 33 is the exact length: 21 characters of prefix, 11 of the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("PushMessage").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PushMessage {
        reader.beginObject()
        var configPushMessage: ConfigPushMessage? = null
        var messageSource: String? = null
        var batchId: String? = null
        while (reader.hasNext()) { 
            when (reader.selectName(options)) {
                0 -> configPushMessage = configPushMessageAdapter.fromJson(reader)
                1 -> messageSource = stringAdapter.fromJson(reader)
                2 -> batchId = stringAdapter.fromJson(reader)
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PushMessage(
            configPushMessage = configPushMessage,
            messageSource = messageSource,
            batchId = batchId,
        )
    }

    /**
     * Passing null throws NullPointerException instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, message: PushMessage?) {
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configPushMessage")
        configPushMessageAdapter.toJson(writer, message.configPushMessage)
        writer.name("messageSource")
        stringAdapter.toJson(writer, message.messageSource)
        writer.name("batchId")
        stringAdapter.toJson(writer, message.batchId)
        writer.endObject()
    }
}
