/*
 * Converts between MessageContent and a JSON object with the keys globalVersion, configType and
 * pullNoticeContent. The two text fields share one String adapter, while pullNoticeContent is
 * handed to the adapter Moshi supplies for PullNoticeContent. No key is required, and toJson
 * writes all three names in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * MessageContent 的生成 JsonAdapter 实现。
 *
 * 负责 [MessageContent] 在 JSON 字段与 globalVersion、configType、pullNoticeContent 之间的解析与序列化。
 *
 * @param moshi Moshi 实例，用于创建嵌套类型的 JsonAdapter。
 */
public class MessageContentJsonAdapter(moshi: Moshi) : JsonAdapter<MessageContent>() {
    /**
     * 字段选择器，用于快速识别 JSON 属性名。
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "globalVersion",
        "configType",
        "pullNoticeContent"
    )

    /**
     * String 类型的适配器，用于解析 globalVersion 与 configType。
     */
    val globalVersionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "globalVersion")

    /**
     * PullNoticeContent 类型的适配器，用于解析 pullNoticeContent。
     */
    val pullNoticeContentAdapter: JsonAdapter<PullNoticeContent?> =
        moshi.adapter(PullNoticeContent::class.java, emptySet(), "pullNoticeContent")

    /**
     * 从 JsonReader 读取并构造 [MessageContent]，逐字段解析并跳过未知字段。
     *
     * @param reader JsonReader，承载当前映射数据。
     * @return MessageContent 对象。
     */
    override fun fromJson(reader: JsonReader): MessageContent {
        // A key that never appears leaves its variable null, so an empty object {} yields a
        // MessageContent whose three fields are all null.
        var globalVersion: String? = null
        var configType: String? = null
        var pullNoticeContent: PullNoticeContent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched name's position in options (0, 1 or 2), or -1 for an
            // unlisted name. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    globalVersion = globalVersionAdapter.fromJson(reader)
                }
                1 -> {
                    configType = globalVersionAdapter.fromJson(reader)
                }
                2 -> {
                    pullNoticeContent = pullNoticeContentAdapter.fromJson(reader)
                }
                -1 -> {
                    // Both the name and its value are skipped, so the reader lands on the next
                    // name rather than on an unread value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so any enclosing reader continues after this object.
        reader.endObject()
        return MessageContent(
            globalVersion = globalVersion,
            configType = configType,
            pullNoticeContent = pullNoticeContent
        )
    }

    /**
     * 将 [MessageContent] 序列化为 JsonWriter。
     *
     * @param writer JsonWriter，用于输出当前映射数据。
     * @param value 待序列化的 MessageContent。
     */
    override fun toJson(writer: JsonWriter, value: MessageContent?) {
        // A null value throws here instead of being written. Callers that allow null must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("globalVersion")
        globalVersionAdapter.toJson(writer, value.globalVersion)
        writer.name("configType")
        globalVersionAdapter.toJson(writer, value.configType)
        writer.name("pullNoticeContent")
        pullNoticeContentAdapter.toJson(writer, value.pullNoticeContent)
        writer.endObject()
    }

    /**
     * 返回适配器描述字符串。
     *
     * @return 描述字符串。
     */
    override fun toString(): String = buildString(36) {
        // The buildString capacity is only an initial size hint. The result reads
        // GeneratedJsonAdapter(MessageContent).
        append("GeneratedJsonAdapter(").append("MessageContent").append(')')
    }
}
