/*
 * Converts AnchorlessInfo to and from a JSON object with the keys sort and position, both passed
 * through one shared nullable String adapter. Reading matches each key against a prepared option
 * list and discards the rest, and writing emits both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [AnchorlessInfo] 的适配器
 */
class AnchorlessInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AnchorlessInfo>() {
    /**
     * Key indices here must line up with the when branches in fromJson: 0 is sort, 1 is position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sort", "position")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sort")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AnchorlessInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AnchorlessInfo {
        var sort: String? = null
        var position: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"sort":"1","x":2} sends x to -1 and yields AnchorlessInfo("1", null); a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> sort = stringAdapter.fromJson(reader)
                1 -> position = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnchorlessInfo(sort, position)
    }

    override fun toJson(writer: JsonWriter, value: AnchorlessInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sort")
        stringAdapter.toJson(writer, value.sort)
        writer.name("position")
        stringAdapter.toJson(writer, value.position)
        writer.endObject()
    }
}
