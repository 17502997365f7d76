/*
 * Reads and writes SpecInfoJson with Moshi, where showMaxCount is required and non-null while
 * specType may be null or absent. There is no default-constructor path, so a missing or null
 * showMaxCount fails instead of falling back to a default.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 空间规格信息数据类的 Moshi 适配器.
 */
public class SpecInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpecInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount", "specType")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "showMaxCount",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "specType",
        )

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("SpecInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): SpecInfoJson {
        var showMaxCount: Int? = null
        var specType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    showMaxCount = intAdapter.fromJson(reader)
                    // An explicit JSON null for showMaxCount fails here, as soon as the value is
                    // read.
                    if (showMaxCount == null) {
                        throw Util.unexpectedNull(
                            "showMaxCount",
                            "showMaxCount",
                            reader,
                        )
                    }
                }

                // specType has no presence check, so an absent key and a JSON null both leave it
                // null.
                1 -> {
                    specType = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A showMaxCount key that never appeared is reported here, only after the whole object has
        // been consumed.
        return SpecInfoJson(
            showMaxCount = showMaxCount ?: throw Util.missingProperty("showMaxCount", "showMaxCount", reader),
            specType = specType,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SpecInfoJson?,
    ) {
        // Only non-null values are accepted; wrap the adapter with nullSafe() to write nullable
        // values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showMaxCount")
        intAdapter.toJson(writer, value.showMaxCount)
        writer.name("specType")
        nullableStringAdapter.toJson(writer, value.specType)
        writer.endObject()
    }
}
