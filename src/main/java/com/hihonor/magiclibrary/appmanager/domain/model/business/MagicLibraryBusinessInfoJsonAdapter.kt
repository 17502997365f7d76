/*
 * Converts MagicLibraryBusinessInfo to and from JSON, passing the single adInfo value to the
 * adapter Moshi supplies for MagicLibraryAdInfo. Reading walks the object's keys and keeps only
 * adInfo, skipping every other key together with its value, so a missing key leaves adInfo null.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// 处理BusinessInfo - 适配现有的第二层
class MagicLibraryBusinessInfoJsonAdapter (moshi: Moshi) : JsonAdapter<MagicLibraryBusinessInfo>() {
    /**
     * Index 0 of these options is the value the 0 branch in fromJson handles, so keys and branches
     * must keep the same order.
     */
    private val options = JsonReader.Options.of("adInfo")
    private val adInfoAdapter: JsonAdapter<MagicLibraryAdInfo?> =
        moshi.adapter(MagicLibraryAdInfo::class.java, emptySet(), "adInfo")

    override fun fromJson(reader: JsonReader): MagicLibraryBusinessInfo {
        reader.beginObject()

        var adInfo: MagicLibraryAdInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If adInfo appears twice, the later value overwrites the earlier one.
                0 -> adInfo = adInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return MagicLibraryBusinessInfo(adInfo)
    }

    override fun toJson(writer: JsonWriter, value: MagicLibraryBusinessInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adInfo")
        // A null adInfo is passed on as null, so whether the key appears depends on the writer's
        // serializeNulls setting.
        adInfoAdapter.toJson(writer, value.adInfo)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length: 21 prefix characters, 24 for MagicLibraryBusinessInfo and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("MagicLibraryBusinessInfo").append(')')
    }
}
