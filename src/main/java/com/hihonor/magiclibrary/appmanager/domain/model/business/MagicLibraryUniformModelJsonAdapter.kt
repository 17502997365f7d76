/*
 * Reads and writes the root MagicLibraryUniformModel, passing the businessInfo value to the
 * adapter Moshi resolves for MagicLibraryBusinessInfo, which in turn reads adInfo. One root read
 * therefore descends two object levels. Root keys other than businessInfo are skipped along with
 * their whole values, and a repeated businessInfo keeps the last one.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// 外层适配器：处理根级别的"businessInfo"键
class MagicLibraryUniformModelJsonAdapter (moshi: Moshi) : JsonAdapter<MagicLibraryUniformModel>() {
    private val options = JsonReader.Options.of("businessInfo")
    private val businessInfoAdapter: JsonAdapter<MagicLibraryBusinessInfo?> =
        moshi.adapter(MagicLibraryBusinessInfo::class.java, emptySet(), "businessInfo")

    override fun fromJson(reader: JsonReader): MagicLibraryUniformModel {
        reader.beginObject()
        var businessInfo: MagicLibraryBusinessInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nested adapter consumes the entire businessInfo object before the loop
                // checks for the next key.
                0 -> businessInfo = businessInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Reached only after hasNext turns false, so every key has been read or skipped when the
        // object is closed.
        reader.endObject()
        return MagicLibraryUniformModel(businessInfo)
    }

    override fun toJson(writer: JsonWriter, value: MagicLibraryUniformModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("businessInfo")
        // The whole nested object is written through the same adapter used for reading, which
        // keeps output readable by fromJson.
        businessInfoAdapter.toJson(writer, value.businessInfo)
        writer.endObject()
    }

    /**
     * Capacity 46 equals 21 prefix characters, 24 for MagicLibraryUniformModel and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("MagicLibraryUniformModel").append(')')
    }
}
