/*
 * Reads and writes a Filter JSON object that has a versionCodeList array and a value string.
 * fromJson walks the object once and routes each recognised key to its delegate adapter. Any other
 * key is skipped together with its value, and Filter is built from the collected locals. toJson
 * writes both keys in declaration order and rejects a null Filter.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * 筛选配置Filter的json解析器.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class FilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Filter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("versionCodeList", "value")

    /**
     * Parsing each list element is left to whatever adapter the Moshi instance supplies for
     * VersionCode.
     */
    private val versionCodeListAdapter: JsonAdapter<List<VersionCode>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VersionCode::class.java),
            emptySet(), "versionCodeList")

    private val valueAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): Filter {
        var versionCodeList: List<VersionCode>? = null
        var `value`: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    versionCodeList = versionCodeListAdapter.fromJson(reader)
                }
                1 -> {
                    `value` = valueAdapter.fromJson(reader)
                }
                -1 -> {
                    // On an unknown key selectName has not consumed the name, so both the name and
                    // its whole value subtree are skipped to keep the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Filter(versionCodeList = versionCodeList, value = `value`)
    }

    override fun toJson(writer: JsonWriter, value: Filter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("versionCodeList")
        versionCodeListAdapter.toJson(writer, value.versionCodeList)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Filter)"
    }
}
