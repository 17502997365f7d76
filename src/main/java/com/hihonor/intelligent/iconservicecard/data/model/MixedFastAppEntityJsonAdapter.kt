package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * MixedFastAppEntity 的 JsonAdapter 实现。
 *
 * 提供对 recordTime 与 data 字段的读写能力。
 *
 * @param moshi Moshi 实例，用于复用字段适配器。
 */
public class MixedFastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MixedFastAppEntity>() {
    /**
     * 字段选择器，支持快速解析 JSON 属性名与值。
     */
    val options: JsonReader.Options = JsonReader.Options.of("recordTime", "data")

    /**
     * recordTime 字段的 String 适配器。
     */
    val recordTimeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "recordTime")

    /**
     * data 字段的可空 String 适配器。
     */
    val dataAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "data")

    /**
     * 从 JsonReader 读取并构造 MixedFastAppEntity 实例。
     *
     * @param reader JsonReader，承载当前映射数据。
     * @return MixedFastAppEntity 对象。
     * @throws JsonDataException 当 recordTime 字段缺失或为 null 时抛出。
     */
    override fun fromJson(reader: JsonReader): MixedFastAppEntity {
        var recordTime: String? = null
        var data: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recordTime = recordTimeAdapter.fromJson(reader)
                    // A recordTime key whose value is null fails here, and the error carries the
                    // reader path.
                    if (recordTime == null) {
                        throw Util.unexpectedNull("recordTime", "recordTime", reader)
                    }
                }
                1 -> {
                    // data is nullable, so an absent key and an explicit null both leave it null.
                    data = dataAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit null has already failed above, so this catches only a key that never
        // appeared. An object without recordTime is rejected rather than producing an entity with
        // no primary key.
        if (recordTime == null) {
            throw Util.missingProperty("recordTime", "recordTime", reader)
        }
        return MixedFastAppEntity(
            recordTime = recordTime,
            data = data
        )
    }

    /**
     * 将 MixedFastAppEntity 写入到 JsonWriter。
     *
     * @param writer JsonWriter，用于输出当前映射数据。
     * @param value 待序列化的 MixedFastAppEntity。
     */
    override fun toJson(writer: JsonWriter, value: MixedFastAppEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recordTime")
        // recordTime is never null here, so the non-null adapter always writes a string.
        recordTimeAdapter.toJson(writer, value.recordTime)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 返回适配器描述字符串。
     *
     * @return 描述字符串。
     */
    override fun toString(): String = buildString(40) {
        // The capacity 40 is 21 for "GeneratedJsonAdapter(", 18 for the class name and 1 for the
        // closing parenthesis.
        append("GeneratedJsonAdapter(").append("MixedFastAppEntity").append(')')
    }
}
