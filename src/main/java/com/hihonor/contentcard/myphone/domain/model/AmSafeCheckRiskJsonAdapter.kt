/*
 * Converts AmSafeCheckRisk to and from JSON objects with the keys "riskAppCount" and "riskType".
 * Reading walks the object once and matches each name against a fixed options table. Each value
 * goes to a per-field delegate adapter that Moshi resolves once in the constructor. Unknown keys
 * are skipped, and missing keys stay null. Writing always emits both keys in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AmSafeCheckRiskJsonAdapter(moshi: Moshi) : JsonAdapter<AmSafeCheckRisk>() {
    /**
     * Order sets the indices that selectName returns: 0 is riskAppCount, 1 is riskType, and -1 is
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("riskAppCount", "riskType")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null reads as a null field
     * rather than failing as a primitive.
     */
    private val riskAppCountAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, setOf(), "riskAppCount"
    )

    private val riskTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, setOf(), "riskType"
    )

    override fun fromJson(reader: JsonReader): AmSafeCheckRisk {
        var _reader = reader
        var riskAppCount: Int? = null
        var riskType: String? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> riskAppCount = riskAppCountAdapter.fromJson(_reader)
                1 -> riskType = riskTypeAdapter.fromJson(_reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // A key absent from the JSON leaves its field null, so {} parses to AmSafeCheckRisk(null,
        // null).
        return AmSafeCheckRisk(
            riskAppCount = riskAppCount,
            riskType = riskType
        )
    }

    override fun toJson(writer: JsonWriter, value: AmSafeCheckRisk?) {
        if (value == null) {
            // A null object is refused here; a nullSafe() wrapper writes JSON null instead of
            // calling this.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("riskAppCount")
        riskAppCountAdapter.toJson(writer, value.riskAppCount)

        writer.name("riskType")
        riskTypeAdapter.toJson(writer, value.riskType)

        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 15
     * for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AmSafeCheckRisk").append(')')
    }
}
