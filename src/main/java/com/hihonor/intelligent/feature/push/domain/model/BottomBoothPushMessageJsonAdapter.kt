/*
 * Converts BottomBoothPushMessage to and from JSON with Moshi. fromJson walks one object, matches
 * each key against options, hands the value to the string adapter or the ExtraInfo adapter, and
 * then builds the message. toJson writes the three fields in a fixed order. Both adapters are
 * fetched from Moshi once, when this adapter is constructed.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BottomBoothPushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<BottomBoothPushMessage>() {
    /**
     * Positions here drive the branches in fromJson (contentUrl 0, messageInstanceId 1, extraInfo
     * 2), so this list and the when must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "messageInstanceId", "extraInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "contentUrl")

    private val extraInfoAdapter: JsonAdapter<ExtraInfo?> = moshi.adapter(ExtraInfo::class.java,
            emptySet(), "extraInfo")

    override fun toString(): String = "GeneratedJsonAdapter(BottomBoothPushMessage)"

    override fun fromJson(reader: JsonReader): BottomBoothPushMessage {
        var contentUrlValue: String? = null
        var messageInstanceIdValue: String? = null
        var extraInfoValue: ExtraInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for unknown keys, which are skipped along with their values. A
            // repeated key keeps its last value and an absent key leaves that field null, so {}
            // gives all three fields null.
            when (reader.selectName(options)) {
                0 -> contentUrlValue = stringAdapter.fromJson(reader)
                1 -> messageInstanceIdValue = stringAdapter.fromJson(reader)
                2 -> extraInfoValue = extraInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BottomBoothPushMessage(
            contentUrlValue,
            messageInstanceIdValue,
            extraInfoValue
        )
    }

    override fun toJson(writer: JsonWriter, value: BottomBoothPushMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value.contentUrl)

        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId)

        writer.name("extraInfo")
        extraInfoAdapter.toJson(writer, value.extraInfo)

        writer.endObject()
    }
}
