/*
 * Reads and writes BottomBoothPushMessage as a JSON object with four keys. The three string fields
 * share one nullable String adapter, while extraInfo goes to whatever adapter Moshi supplies for
 * ExtraInfo, so nested parsing rules live there. Both directions use the same key order, and
 * fields absent from the input stay null rather than causing a failure.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [BottomBoothPushMessage]的适配器。
 * @property options JsonReader.Options 选项，用于读取 JSON 中的字段名。
 * @property stringAdapter JsonAdapter<String?> 字符串类型的适配器。
 * @property extraInfoAdapter JsonAdapter<ExtraInfo?> [ExtraInfo] 类型的适配器。
 */
class BottomBoothPushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<BottomBoothPushMessage>() {
    /**
     * Order fixes the indices used in fromJson: contentUrl 0, messageInstanceId 1, extraInfo 2,
     * bizCode 3; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contentUrl", "messageInstanceId", "extraInfo", "bizCode")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentUrl")
    private val extraInfoAdapter: JsonAdapter<ExtraInfo?> =
        moshi.adapter(ExtraInfo::class.java, emptySet(), "extraInfo")

    /**
     * Capacity 44 equals the length of GeneratedJsonAdapter(BottomBoothPushMessage): 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("BottomBoothPushMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): BottomBoothPushMessage {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var extraInfo: ExtraInfo? = null
        var bizCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentUrl = stringAdapter.fromJson(reader)
                1 -> messageInstanceId = stringAdapter.fromJson(reader)
                2 -> extraInfo = extraInfoAdapter.fromJson(reader)
                3 -> bizCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BottomBoothPushMessage(contentUrl, messageInstanceId, extraInfo, bizCode)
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
        writer.name("bizCode")
        stringAdapter.toJson(writer, value.bizCode)
        writer.endObject()
    }
}
