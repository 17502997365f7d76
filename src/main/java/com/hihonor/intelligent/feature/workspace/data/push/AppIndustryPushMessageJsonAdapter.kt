/*
 * Moshi adapter for AppIndustryPushMessage: fromJson reads messageSource as a string and hands the
 * resourceLibMessage object to the adapter Moshi resolves for ResourceLibMessage, which reads the
 * nested content in turn, so one call walks the whole message. toJson writes the same two keys in
 * the same order.
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppIndustryPushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<AppIndustryPushMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource", "resourceLibMessage")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "messageSource")

    private val resourceLibMessageAdapter: JsonAdapter<ResourceLibMessage?> =
        moshi.adapter(ResourceLibMessage::class.java, emptySet(), "resourceLibMessage")

    override fun fromJson(reader: JsonReader): AppIndustryPushMessage {
        var messageSource: String? = null
        var resourceLibMessage: ResourceLibMessage? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall to -1 and are skipped with their values; a missing
            // resourceLibMessage leaves null, which isValid accepts.
            when (reader.selectName(options)) {
                0 -> messageSource = stringAdapter.fromJson(reader)
                1 -> resourceLibMessage = resourceLibMessageAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppIndustryPushMessage(messageSource, resourceLibMessage)
    }

    override fun toJson(writer: JsonWriter, message: AppIndustryPushMessage?) {
        // A null message is rejected here; callers writing nullable values need the nullSafe
        // wrapper the message names.
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        stringAdapter.toJson(writer, message.messageSource)
        writer.name("resourceLibMessage")
        resourceLibMessageAdapter.toJson(writer, message.resourceLibMessage)
        writer.endObject()
    }

    /**
     * Capacity 44 is the 21-character prefix, the 22-character type name and the bracket.
     */
    override fun toString(): String =
        StringBuilder(44).append("GeneratedJsonAdapter(") .append("AppIndustryPushMessage").append(')').toString()
}
