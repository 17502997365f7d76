/*
 * Reads and writes PrdImageUrlJson as an object with large, medium and small entries, each a
 * nested PrdImageJson object. fromJson matches keys through the options table and hands each
 * nested value to one shared PrdImageJson adapter. It then copies only the keys that appeared onto
 * a new PrdImageUrlJson. toJson writes the three names in a fixed order through the same adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [PrdImageUrlJson].
 */
internal class PrdImageUrlJsonJsonAdapter(moshi: Moshi): JsonAdapter<PrdImageUrlJson>() {
    /**
     * Branches 0, 1 and 2 in fromJson follow this order, and a key outside it yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("large", "medium", "small")

    /**
     * Looked up once when this adapter is built and reused for all three sizes, so nested parsing
     * follows whichever PrdImageJson adapter moshi supplies.
     */
    private val nullablePrdImageJsonAdapter: JsonAdapter<PrdImageJson?> =
        moshi.adapter(PrdImageJson::class.java, emptySet(), "large")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("PrdImageUrlJson").append(')') }

    override fun fromJson(reader: JsonReader): PrdImageUrlJson {
        var large: PrdImageJson? = null
        var medium: PrdImageJson? = null
        var small: PrdImageJson? = null
        var `set$large`: Boolean = false
        var `set$medium`: Boolean = false
        var `set$small`: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    large = nullablePrdImageJsonAdapter.fromJson(reader)
                    `set$large` = true
                }
                1 -> {
                    medium = nullablePrdImageJsonAdapter.fromJson(reader)
                    `set$medium` = true
                }
                2 -> {
                    small = nullablePrdImageJsonAdapter.fromJson(reader)
                    `set$small` = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader on the next key,
                    // even when the unknown value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrdImageUrlJson().apply {
            if (`set$large`) {
                this.large = large
            }
            if (`set$medium`) {
                this.medium = medium
            }
            if (`set$small`) {
                this.small = small
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrdImageUrlJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("large")
        nullablePrdImageJsonAdapter.toJson(writer, value_.large)
        writer.name("medium")
        nullablePrdImageJsonAdapter.toJson(writer, value_.medium)
        writer.name("small")
        nullablePrdImageJsonAdapter.toJson(writer, value_.small)
        writer.endObject()
    }
}
