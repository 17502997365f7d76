/*
 * Converts a ConfigPushMessage to and from a JSON object with the keys messageInstanceId and
 * messageContent. The string value goes through a nullable String adapter, and the nested object
 * is delegated to a MessageContent adapter looked up from Moshi once at construction. Reading
 * collects the two values in a single pass, skips unknown keys, and then calls the constructor.
 * Writing emits both keys in a fixed order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON Adapter for [ConfigPushMessage] data class.
 * Handles serialization and deserialization of the ConfigPushMessage data class from JSON.
 */
class ConfigPushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigPushMessage>() {
    
    companion object {
        // Field names as they appear in JSON
        private const val MESSAGE_INSTANCE_ID_FIELD = "messageInstanceId"
        private const val MESSAGE_CONTENT_FIELD = "messageContent"
    }

    /**
     * Index 0 selects messageInstanceId and index 1 selects messageContent in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        MESSAGE_INSTANCE_ID_FIELD, MESSAGE_CONTENT_FIELD
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), MESSAGE_INSTANCE_ID_FIELD)

    private val nullableMessageContentAdapter: JsonAdapter<MessageContent?> =
        moshi.adapter(MessageContent::class.java, emptySet(), MESSAGE_CONTENT_FIELD)
    
    override fun fromJson(reader: JsonReader): ConfigPushMessage {
        var messageInstanceId: String? = null
        var messageContent: MessageContent? = null
        
        reader.beginObject()
        
        // A missing key leaves its variable null, and a repeated key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messageInstanceId = nullableStringAdapter.fromJson(reader)
                1 -> messageContent = nullableMessageContentAdapter.fromJson(reader)
                else -> {
                    // Unknown field, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        reader.endObject()
        
        // ConfigPushMessage declares no defaults, so no presence mask is tracked and absent keys
        // reach the constructor as null.
        return ConfigPushMessage(
            messageInstanceId = messageInstanceId,
            messageContent = messageContent
        )
    }
    
    override fun toJson(writer: JsonWriter, value: ConfigPushMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        // Both keys are written each time; null fields appear or are dropped depending on the
        // writer's serializeNulls setting.
        writer.beginObject()
        
        writer.name(MESSAGE_INSTANCE_ID_FIELD)
        nullableStringAdapter.toJson(writer, value.messageInstanceId)
        
        writer.name(MESSAGE_CONTENT_FIELD)
        nullableMessageContentAdapter.toJson(writer, value.messageContent)
        
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigPushMessage)"
    }
}
