/*
 * Turns a MessageContent JSON object into MessageContent and back. The object holds a configList
 * array, globalVersion and configType strings, and a nested pullNoticeContent object. fromJson
 * accepts keys in any order, sends each recognised one to its delegate adapter, skips the rest,
 * and builds the result with named arguments once the object ends. toJson writes all four keys in
 * a fixed order. Element and nested-object parsing is left to the adapters the Moshi instance
 * returns for ConfigList and PullNoticeContent.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * MessageContent对应的json解析器.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class MessageContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageContent>() {
    /**
     * The names are indexed 0 to 3 in this order, which matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configList",
        "globalVersion",
        "configType",
        "pullNoticeContent")

    private val configListAdapter: JsonAdapter<List<ConfigList>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ConfigList::class.java),
            emptySet(), "configList")

    /**
     * Shared by globalVersion and configType, which are both nullable strings.
     */
    private val globalVersionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "globalVersion")

    private val pullNoticeContentAdapter: JsonAdapter<PullNoticeContent?> =
        moshi.adapter(PullNoticeContent::class.java, emptySet(), "pullNoticeContent")

    /**
     * Fields missing from the JSON stay null, and a key repeated in the object overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): MessageContent {
        var configList: List<ConfigList>? = null
        var globalVersion: String? = null
        var configType: String? = null
        var pullNoticeContent: PullNoticeContent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configList = configListAdapter.fromJson(reader)
                }
                1 -> {
                    globalVersion = globalVersionAdapter.fromJson(reader)
                }
                2 -> {
                    configType = globalVersionAdapter.fromJson(reader)
                }
                3 -> {
                    pullNoticeContent = pullNoticeContentAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageContent(configList = configList,
            globalVersion = globalVersion,
            configType = configType,
            pullNoticeContent = pullNoticeContent)
    }

    /**
     * A null top-level value throws instead of being written as JSON null. A null field is passed
     * to its delegate adapter as it is.
     */
    override fun toJson(writer: JsonWriter, value: MessageContent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configList")
        configListAdapter.toJson(writer, value.configList)
        writer.name("globalVersion")
        globalVersionAdapter.toJson(writer, value.globalVersion)
        writer.name("configType")
        globalVersionAdapter.toJson(writer, value.configType)
        writer.name("pullNoticeContent")
        pullNoticeContentAdapter.toJson(writer, value.pullNoticeContent)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MessageContent)"
    }
}
