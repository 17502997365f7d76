/*
 * Converts RecallSourceInfoJson to and from a JSON object with Moshi. fromJson uses the same
 * bit-mask scheme as the other generated adapters. It reads recallSourceType as a string and
 * hapSdkParams through a nested adapter, and leaves the reader past the object's closing brace.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ktlint", "warnings")
class RecallSourceInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecallSourceInfoJson>() {
    /**
     * Index order here must match the when branches: 0 is recallSourceType, 1 is hapSdkParams, and
     * -1 marks an unlisted key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recallSourceType", "hapSdkParams")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "recallSourceType")

    private val nullableHapSdkParamsJsonAdapter: JsonAdapter<HapSdkParamsJson?> =
        moshi.adapter(HapSdkParamsJson::class.java, emptySet(), "hapSdkParams")

    /**
     * Stays null until some input omits a key, then holds the reflected synthetic constructor for
     * later calls.
     */
    @Volatile
    private var constructorRef: Constructor<RecallSourceInfoJson>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): RecallSourceInfoJson {
        var result0: String? = null
        var result1: HapSdkParamsJson? = null
        // -1 has every bit set, so before any key is read both fields count as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // A nested object for hapSdkParams is read in full by its own adapter before
                    // the loop moves on.
                    result1 = nullableHapSdkParamsJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means every field was read, so no defaults are needed.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return RecallSourceInfoJson(
                recallSourceType = result0,
                hapSdkParams = result1,
            )
        } else {
            // Example: an object holding only recallSourceType clears bit 0 and leaves mask0 at
            // 0xFFFFFFFE; bit 1 stays set, so hapSdkParams takes its declared default through this
            // constructor.
            val localConstructor: Constructor<RecallSourceInfoJson> = this.constructorRef ?:
            RecallSourceInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    HapSdkParamsJson::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                result0,
                result1,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RecallSourceInfoJson?) {
        // A null top-level value is rejected here; writing one needs the adapter wrapped with
        // nullSafe().
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("recallSourceType")
        nullableStringAdapter.toJson(writer, value_.recallSourceType)
        writer.name("hapSdkParams")
        nullableHapSdkParamsJsonAdapter.toJson(writer, value_.hapSdkParams)
        writer.endObject()
    }
}
