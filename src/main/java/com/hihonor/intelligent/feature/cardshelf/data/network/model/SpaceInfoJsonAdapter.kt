/*
 * Reads and writes SpaceInfo, whose single spaceCode field stays null when the key is missing or
 * its value is JSON null. Unknown keys are skipped, so fromJson fails only on malformed JSON.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * 文件说明：SpaceInfo 的 Moshi 适配器。
 * spaceCode 可为 null 或缺失。
 */
class SpaceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceCode")
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceCode")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceInfo)"

    override fun fromJson(reader: JsonReader): SpaceInfo {
        var spaceCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so "spaceCode":null and an absent key give the same
                // result.
                0 -> spaceCode = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return SpaceInfo(spaceCode)
    }

    override fun toJson(writer: JsonWriter, value: SpaceInfo?) {
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // A null spaceCode is written through the writer's null handling, so whether the key
        // appears depends on the writer's serializeNulls setting.
        writer.name("spaceCode"); nullableStringAdapter.toJson(writer, v.spaceCode)
        writer.endObject()
    }
}
