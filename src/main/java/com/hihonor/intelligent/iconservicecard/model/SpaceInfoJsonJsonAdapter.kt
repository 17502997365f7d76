/*
 * Reads and writes SpaceInfoJson as a JSON object with four optional keys, passing the nested
 * locInfo and recallSourceInfo objects to Moshi adapters for their types. All four fields are
 * nullable and have no defaults. fromJson therefore collects whichever keys appear, leaves the
 * rest null and calls the constructor directly, with no mask or reflection. toJson writes the four
 * names in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for SpaceInfoJson
 */
class SpaceInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpaceInfoJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "spaceCode",
            "locInfo",
            "weight",
            "recallSourceInfo",
        )
    /**
     * One String adapter serves both spaceCode and weight; the "spaceCode" argument is only the
     * property name Moshi reports in errors.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "spaceCode",
        )
    private val locInfoAdapter: JsonAdapter<LocInfoJson?> =
        moshi.adapter(
            LocInfoJson::class.java,
            emptySet(),
            "locInfo",
        )
    private val recallSourceInfoAdapter: JsonAdapter<RecallSourceInfoJson?> =
        moshi.adapter(
            RecallSourceInfoJson::class.java,
            emptySet(),
            "recallSourceInfo",
        )

    override fun fromJson(reader: JsonReader): SpaceInfoJson {
        var spaceCode: String? = null
        var locInfo: LocInfoJson? = null
        var weight: String? = null
        var recallSourceInfo: RecallSourceInfoJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            @Suppress("MagicNumber")
            when (reader.selectName(options)) {
                0 -> {
                    spaceCode = stringAdapter.fromJson(reader)
                }

                1 -> {
                    locInfo = locInfoAdapter.fromJson(reader)
                }

                // weight is declared as a String, so it shares stringAdapter with spaceCode.
                2 -> {
                    weight = stringAdapter.fromJson(reader)
                }

                3 -> {
                    recallSourceInfo = recallSourceInfoAdapter.fromJson(reader)
                }

                else -> {
                    // Keys outside the four options are skipped with their values, so unexpected
                    // keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys and explicit nulls both end up as null here, because the class has no
        // defaults to apply.
        return SpaceInfoJson(
            spaceCode,
            locInfo,
            weight,
            recallSourceInfo,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SpaceInfoJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceCode")
        stringAdapter.toJson(
            writer,
            value.spaceCode,
        )
        writer.name("locInfo")
        locInfoAdapter.toJson(
            writer,
            value.locInfo,
        )
        writer.name("weight")
        stringAdapter.toJson(
            writer,
            value.weight,
        )
        writer.name("recallSourceInfo")
        recallSourceInfoAdapter.toJson(
            writer,
            value.recallSourceInfo,
        )
        writer.endObject()
    }

    /**
     * 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "SpaceInfoJson" and 1 for
     * ")".
     */
    override fun toString(): String =
        StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("SpaceInfoJson")
            .append(')')
            .toString()
}
