/*
 * Converts RecommendPosFastAppEntity to and from a JSON object whose keys recordTime and dataJson
 * are both required strings. fromJson matches each name against options by index and builds the
 * entity only after endObject, so a missing or null field fails the whole read. toJson writes both
 * keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * RecommendPosFastAppEntity 的 JsonAdapter 实现。
 * 此类处理 RecommendPosFastAppEntity 对象与其 JSON 表示之间的序列化和反序列化。
 */
class RecommendPosFastAppEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendPosFastAppEntity>() {
    /**
     * The order of the names sets the branch numbers in fromJson: 0 is recordTime and 1 is
     * dataJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recordTime", "dataJson")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "recordTime")

    /**
     * 从 JSON 读取器中解析 JSON 数据并创建 RecommendPosFastAppEntity 实例。
     *
     * @param reader 用于读取 JSON 数据的 JsonReader 对象。
     * @return 解析后的 RecommendPosFastAppEntity 对象。
     */
    override fun fromJson(reader: JsonReader): RecommendPosFastAppEntity {
        var recordTime: String? = null
        var dataJson: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected at once. If a key repeats, the later value overwrites
                // the earlier one.
                0 -> recordTime = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recordTime", "recordTime", reader)
                1 -> dataJson = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dataJson", "dataJson", reader)
                -1 -> {
                    // An unknown key such as {"extra":1} is skipped together with its value, so
                    // parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after the whole object is read. An absent key throws missingProperty
        // naming the field.
        return RecommendPosFastAppEntity(
                recordTime ?: throw Util.missingProperty("recordTime", "recordTime", reader),
                dataJson ?: throw Util.missingProperty("dataJson", "dataJson", reader)
        )
    }

    /**
     * 将 RecommendPosFastAppEntity 对象序列化为 JSON 并写入到 JsonWriter 中。
     *
     * @param writer 用于写入 JSON 数据的 JsonWriter 对象。
     * @param inData 要序列化的 RecommendPosFastAppEntity 对象。
     */
    override fun toJson(writer: JsonWriter, inData: RecommendPosFastAppEntity?) {
        // A null entity cannot be written, so callers must wrap this adapter with nullSafe().
        if (inData == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("recordTime")
        nullableStringAdapter.toJson(writer, inData.recordTime)

        writer.name("dataJson")
        nullableStringAdapter.toJson(writer, inData.dataJson)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecommendPosFastAppEntity)"
}
