/*
 * Moshi adapter for MessageContent, reading and writing appIndustryMap, configType and
 * globalVersion with one adapter per value type. The list adapter is built from a parameterized
 * List<AppIndustryBean> type, so Moshi decodes each element with the AppIndustryBean adapter.
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MessageContentJsonAdapter(moshi: Moshi) : JsonAdapter<MessageContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appIndustryMap", "configType", "globalVersion")

    private val appIndustryMapAdapter: JsonAdapter<List<AppIndustryBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppIndustryBean::class.java), emptySet(), "appIndustryMap")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "configType")

    /**
     * javaObjectType gives java.lang.Integer, so a JSON null yields a null Int; a non-integer
     * number such as 1.5 makes the read fail.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "globalVersion")

    override fun fromJson(reader: JsonReader): MessageContent {
        var appIndustryMap: List<AppIndustryBean>? = null
        var configType: String? = null
        var globalVersion: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 to 2 follow the order of options; a repeated key keeps its last value and
            // absent keys stay null, which isValid later rejects.
            when (reader.selectName(options)) {
                0 -> appIndustryMap = appIndustryMapAdapter.fromJson(reader)
                1 -> configType = stringAdapter.fromJson(reader)
                2 -> globalVersion = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageContent(appIndustryMap, configType, globalVersion)
    }

    override fun toJson(writer: JsonWriter, content: MessageContent?) {
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appIndustryMap")
        appIndustryMapAdapter.toJson(writer, content.appIndustryMap)
        writer.name("configType")
        stringAdapter.toJson(writer, content.configType)
        writer.name("globalVersion")
        integerAdapter.toJson(writer, content.globalVersion)
        writer.endObject()
    }

    /**
     * Capacity 36 covers the 21-character prefix, the 14-character type name and the bracket.
     */
    override fun toString(): String =
        StringBuilder(36).append("GeneratedJsonAdapter(").append(
                "MessageContent"
            ).append(')').toString()
}
