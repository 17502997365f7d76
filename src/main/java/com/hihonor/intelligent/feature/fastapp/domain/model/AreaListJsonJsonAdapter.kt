/*
 * Converts between JSON objects and AreaListJson, in which both areaCode and spaceInfos are
 * required. fromJson walks the object once, stores each value in a local holder chosen by the
 * index that selectName returns, and builds the object only after endObject. An explicit JSON null
 * fails at once with unexpectedNull, while a key that never appears fails afterwards with
 * missingProperty. toJson writes both keys in the same order as the options table.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * AreaListJson 的 Moshi 适配器。
 *
 * 用于在 JSON 与 AreaListJson 之间进行序列化/反序列化。
 */
class AreaListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaListJson>() {

    /**
     * The order here fixes the indices 0 and 1 that fromJson branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "spaceInfos")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "areaCode")

    private val listOfSpaceInfoJsonAdapter: JsonAdapter<List<SpaceInfoJson>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SpaceInfoJson::class.java),
        emptySet(),
        "spaceInfos",
    )

    override fun fromJson(reader: JsonReader): AreaListJson {
        var areaCode: String? = null
        var spaceInfos: List<SpaceInfoJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    areaCode = stringAdapter.fromJson(reader)
                    // A literal null such as {"areaCode": null} is rejected right away, before the
                    // missing-property check runs.
                    if (areaCode == null) {
                        throw Util.unexpectedNull("areaCode", "areaCode", reader)
                    }
                }
                1 -> {
                    spaceInfos = listOfSpaceInfoJsonAdapter.fromJson(reader)
                    if (spaceInfos == null) {
                        throw Util.unexpectedNull("spaceInfos", "spaceInfos", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A holder can still be null here only when its key was absent, because null values
        // already threw above. For example, {"areaCode":"a"} fails at this point on spaceInfos.
        return AreaListJson(
            areaCode = areaCode ?: throw Util.missingProperty(
                "areaCode",
                "areaCode",
                reader,
            ),
            spaceInfos = spaceInfos ?: throw Util.missingProperty(
                "spaceInfos",
                "spaceInfos",
                reader,
            ),
        )
    }

    /**
     * Null roots are refused; callers must wrap the adapter with nullSafe to allow them.
     */
    override fun toJson(writer: JsonWriter, value: AreaListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("areaCode")
        stringAdapter.toJson(writer, value.areaCode)

        writer.name("spaceInfos")
        listOfSpaceInfoJsonAdapter.toJson(writer, value.spaceInfos)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AreaListJson)"
}
