/*
 * Converts MemoryMarketSafe to and from a JSON object with the single key safeCheckResult, passing
 * its value to Moshi's adapter for MemorySafeCheckResult. Reading accepts the key anywhere among
 * other keys and skips keys it does not know. The object is built only after the closing brace, so
 * both an explicit null and a missing key raise an exception. Writing always emits exactly that
 * one key.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryMarketSafeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryMarketSafe>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("safeCheckResult")

    private val safeCheckResultAdapter: JsonAdapter<MemorySafeCheckResult> =
        moshi.adapter<MemorySafeCheckResult>(MemorySafeCheckResult::class.java, emptySet(),
            "safeCheckResult")

    override fun fromJson(reader: JsonReader): MemoryMarketSafe {
        reader.beginObject()
        var safeCheckResult: MemorySafeCheckResult? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; if the key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> safeCheckResult = safeCheckResultAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("safeCheckResult", "safeCheckResult", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryMarketSafe(
            safeCheckResult = safeCheckResult ?:
                    throw Util.missingProperty("safeCheckResult", "safeCheckResult", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MemoryMarketSafe?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("safeCheckResult")
        safeCheckResultAdapter.toJson(writer, value.safeCheckResult)
        writer.endObject()
    }

    /**
     * A capacity of 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemoryMarketSafe").append(')')
    }
}
