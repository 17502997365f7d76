/*
 * Parses and writes HiLibraryConfigJson, whose one handled JSON key "bizData" holds a list of
 * config items. Moshi resolves an adapter for that list type, and the list is decoded element by
 * element through it. Unlike the other adapters here, this field is required: parsing fails rather
 * than produce an object without a list.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HiLibraryConfigJsonJsonAdapter(moshi: Moshi) : JsonAdapter<HiLibraryConfigJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bizData")

    private val configListAdapter: JsonAdapter<List<HiLibraryConfigItemBean>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, HiLibraryConfigItemBean::class.java), emptySet(), "configList")

    override fun toString(): String = "GeneratedJsonAdapter(HiLibraryConfigJson)"

    override fun fromJson(reader: JsonReader): HiLibraryConfigJson {
        var configList: List<HiLibraryConfigItemBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "bizData": null throws here, whereas an empty array is accepted as
                // an empty list.
                0 -> configList = configListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configList", "bizData", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HiLibraryConfigJson(
            configList = configList ?: throw Util.missingProperty("configList", "bizData", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HiLibraryConfigJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizData")
        configListAdapter.toJson(writer, value_.configList)
        writer.endObject()
    }
}
