/*
 * Maps the Hos data JSON object onto HosDataJson, keeping areaList and presetSpaceInfos as untyped
 * values. One adapter for Any handles both keys, so each value comes back as whatever Moshi's
 * generic object adapter builds: maps, lists, strings, numbers, booleans or null. Values are
 * written back the same way. Unknown keys are skipped, and missing keys stay null.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * HosDataJson类的json解析器.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class HosDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HosDataJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("areaList", "presetSpaceInfos")

    private val areaListAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "areaList")

    override fun fromJson(reader: JsonReader): HosDataJson {
        var areaList: Any? = null
        var presetSpaceInfos: Any? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> areaList = areaListAdapter.fromJson(reader)
                1 -> presetSpaceInfos = areaListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HosDataJson(areaList = areaList, presetSpaceInfos = presetSpaceInfos)
    }

    /**
     * A null HosDataJson is refused, and only its field values may be null.
     */
    override fun toJson(writer: JsonWriter, value: HosDataJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areaList")
        areaListAdapter.toJson(writer, value.areaList)
        writer.name("presetSpaceInfos")
        areaListAdapter.toJson(writer, value.presetSpaceInfos)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HosDataJson)"
    }
}
