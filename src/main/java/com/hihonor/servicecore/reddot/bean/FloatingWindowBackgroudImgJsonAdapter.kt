/*
 * Converts FloatingWindowBackgroudImg to and from JSON through the realFileUrl and downloadUrl
 * keys, both read and written with one nullable string adapter. Missing, null or unknown keys
 * never fail the parse; the result holds null for whatever was absent.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FloatingWindowBackgroudImgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FloatingWindowBackgroudImg>() {
    /**
     * Index 0 is realFileUrl and index 1 is downloadUrl, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("realFileUrl", "downloadUrl")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "realFileUrl")

    override fun toString(): String = "GeneratedJsonAdapter(${"FloatingWindowBackgroudImg"})"

    override fun fromJson(reader: JsonReader): FloatingWindowBackgroudImg {
        var realFileUrl1: String? = null
        var downloadUrl1: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> realFileUrl1 = nullableStringAdapter.fromJson(reader)
                1 -> downloadUrl1 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FloatingWindowBackgroudImg(
            realFileUrl = realFileUrl1,
            downloadUrl = downloadUrl1
        )
    }

    /**
     * A null argument throws here; only the fields inside it may be null.
     */
    override fun toJson(writer: JsonWriter, value_: FloatingWindowBackgroudImg?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("realFileUrl")
        nullableStringAdapter.toJson(writer, value_.realFileUrl)
        writer.name("downloadUrl")
        nullableStringAdapter.toJson(writer, value_.downloadUrl)
        writer.endObject()
    }
}
