/*
 * Reads and writes AreaList as a JSON object with the keys areaCode and spaceInfos. fromJson
 * matches keys by their index in the options table, so that table's order must match the when
 * branches. The area code goes through a String adapter and the space list through a
 * List<SpaceInfo> adapter, both taken from the same Moshi instance. Neither key is required here:
 * a missing or null field reaches AreaList as null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * AreaList 的 Moshi 适配器。
 *
 * 用于在 JSON 与 AreaList 之间进行序列化/反序列化。
 */
class AreaListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "spaceInfos")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "areaCode")

    private val nullableListOfSpaceInfoAdapter: JsonAdapter<List<SpaceInfo>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SpaceInfo::class.java),
        emptySet(),
        "spaceInfos",
    )

    override fun fromJson(reader: JsonReader): AreaList {
        var areaCode: String? = null
        var spaceInfos: List<SpaceInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not listed in options give -1 and are skipped together with their value. A
            // repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> areaCode = nullableStringAdapter.fromJson(reader)
                1 -> spaceInfos = nullableListOfSpaceInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AreaList(
            areaCode = areaCode,
            spaceInfos = spaceInfos,
        )
    }

    override fun toJson(writer: JsonWriter, value: AreaList?) {
        // A null root value is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("areaCode")
        nullableStringAdapter.toJson(writer, value.areaCode)

        writer.name("spaceInfos")
        nullableListOfSpaceInfoAdapter.toJson(writer, value.spaceInfos)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AreaList)"
}
