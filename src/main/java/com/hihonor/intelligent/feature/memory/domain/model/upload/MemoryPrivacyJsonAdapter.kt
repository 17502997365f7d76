/*
 * Maps MemoryPrivacy to and from a JSON object with privacyDesc, privacyRisks and riskNum, each
 * handled by Moshi's adapter for its type. All three keys are required and must be non-null. A
 * null value throws while that key is read, and a missing key throws only after the whole object
 * has been consumed. Extra keys are skipped, and output always carries the three keys in
 * declaration order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryPrivacyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryPrivacy>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("privacyDesc", "privacyRisks", "riskNum")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "privacyDesc")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "privacyRisks")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "riskNum")

    /**
     * Expects the reader at the start of an object and leaves it just past that object's end, so
     * it can also read a nested value.
     */
    override fun fromJson(reader: JsonReader): MemoryPrivacy {
        reader.beginObject()
        var privacyDesc: String? = null
        var privacyRisks: Boolean? = null
        var riskNum: Int? = null
        while (reader.hasNext()) {
            // Key order in the input does not matter; if a key appears twice, its last value is
            // kept.
            when (reader.selectName(options)) {
                0 -> privacyDesc = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("privacyDesc", "privacyDesc", reader)

                1 -> privacyRisks = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("privacyRisks", "privacyRisks", reader)

                2 -> riskNum = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("riskNum", "riskNum", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryPrivacy(
            privacyDesc = privacyDesc ?:
                    throw Util.missingProperty("privacyDesc", "privacyDesc", reader),
            privacyRisks = privacyRisks ?:
                    throw Util.missingProperty("privacyRisks", "privacyRisks", reader),
            riskNum = riskNum ?: throw Util.missingProperty("riskNum", "riskNum", reader)
        )
    }

    /**
     * The write path performs no value checks, because the non-null Kotlin property types already
     * rule out nulls.
     */
    override fun toJson(writer: JsonWriter, value: MemoryPrivacy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacyDesc")
        stringAdapter.toJson(writer, value.privacyDesc)
        writer.name("privacyRisks")
        booleanAdapter.toJson(writer, value.privacyRisks)
        writer.name("riskNum")
        intAdapter.toJson(writer, value.riskNum)
        writer.endObject()
    }

    /**
     * 35 = 21 + 13 + 1, the exact length of the returned string.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MemoryPrivacy").append(')')
    }
}
