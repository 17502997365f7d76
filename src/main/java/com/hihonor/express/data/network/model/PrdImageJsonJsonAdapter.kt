/*
 * Reads and writes PrdImageJson as a JSON object of four strings: heightPixels, integritySign, url
 * and widthPixels. fromJson reads each known key into a local, flags it as seen and skips any
 * other key. It then sets only the flagged properties on a new PrdImageJson. toJson writes the
 * four names in a fixed order. Both methods use one shared string adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [PrdImageJson].
 */
internal class PrdImageJsonJsonAdapter(moshi: Moshi): JsonAdapter<PrdImageJson>() {
    /**
     * selectName returns the position of a key in this list, so branches 0 to 3 in fromJson must
     * follow this order, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("heightPixels",
            "integritySign", "url", "widthPixels")

    /**
     * One string adapter serves all four fields, and a JSON null value comes back as null rather
     * than failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "heightPixels")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("PrdImageJson").append(')') }

    override fun fromJson(reader: JsonReader): PrdImageJson {
        var heightPixels: String? = null
        var integritySign: String? = null
        var url: String? = null
        var widthPixels: String? = null
        // These flags tell a key that was absent from one sent as null. Only keys that appeared
        // are copied, so an absent key keeps whatever PrdImageJson() starts with.
        var `set$heightPixels`: Boolean = false
        var `set$integritySign`: Boolean = false
        var `set$url`: Boolean = false
        var `set$widthPixels`: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    heightPixels = nullableStringAdapter.fromJson(reader)
                    `set$heightPixels` = true
                }
                1 -> {
                    integritySign = nullableStringAdapter.fromJson(reader)
                    `set$integritySign` = true
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    `set$url` = true
                }
                3 -> {
                    widthPixels = nullableStringAdapter.fromJson(reader)
                    `set$widthPixels` = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrdImageJson().apply {
            if (`set$heightPixels`) {
                this.heightPixels = heightPixels
            }
            if (`set$integritySign`) {
                this.integritySign = integritySign
            }
            if (`set$url`) {
                this.url = url
            }
            if (`set$widthPixels`) {
                this.widthPixels = widthPixels
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrdImageJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heightPixels")
        nullableStringAdapter.toJson(writer, value_.heightPixels)
        writer.name("integritySign")
        nullableStringAdapter.toJson(writer, value_.integritySign)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("widthPixels")
        nullableStringAdapter.toJson(writer, value_.widthPixels)
        writer.endObject()
    }
}
