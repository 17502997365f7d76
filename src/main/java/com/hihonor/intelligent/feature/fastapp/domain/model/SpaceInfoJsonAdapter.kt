/*
 * Reads and writes SpaceInfo as a JSON object with the keys spaceCode, locInfo and weight. The
 * Moshi passed to the constructor supplies one String adapter, shared by both string keys, and a
 * LocInfo adapter; fromJson and toJson pass each value to them.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

class SpaceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceInfo>() {
    /**
     * The key order sets the indexes 0, 1 and 2 that fromJson switches on, so it must match those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "locInfo", "weight")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "spaceCode")

    private val nullableLocInfoAdapter: JsonAdapter<LocInfo?> =
        moshi.adapter(LocInfo::class.java, emptySet(), "locInfo")

    override fun toString(): String {
        // 31 is the exact length of GeneratedJsonAdapter(SpaceInfo): 21 + 9 + 1.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("SpaceInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SpaceInfo {
        reader.beginObject()
        var spaceCode: String? = null
        var locInfo: LocInfo? = null
        var weight: String? = null
        while (reader.hasNext()) {
            // Keys may come in any order, missing ones stay null, and a repeated key keeps its
            // last value. For example, {"weight":"3","x":1} gives weight "3", skips x as -1, and
            // leaves spaceCode and locInfo null.
            when (reader.selectName(options)) {
                0 -> spaceCode = nullableStringAdapter.fromJson(reader)
                1 -> locInfo = nullableLocInfoAdapter.fromJson(reader)
                2 -> weight = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        return SpaceInfo(
            spaceCode = spaceCode,
            locInfo = locInfo,
            weight = weight,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceInfo?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("spaceCode")
        nullableStringAdapter.toJson(writer, value_!!.spaceCode)
        writer.name("locInfo")
        nullableLocInfoAdapter.toJson(writer, value_.locInfo)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, value_.weight)
        writer.endObject()
    }
}
