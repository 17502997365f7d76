/*
 * Converts AdvertiseBaseAlgoInfoJson to and from JSON objects with Moshi. fromJson reads the three
 * known string fields, skips unknown names, and marks each field seen by clearing a bit in mask0.
 * When all three were seen it calls the constructor directly; otherwise it uses a lazily cached
 * reflective constructor that applies the Kotlin defaults for the rest. toJson writes the three
 * names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseBaseAlgoInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseBaseAlgoInfoJson>() {
    /**
     * Indices returned by selectName follow this order: algoTraceId is 0, algoId is 1 and
     * algoGroupId is 2. It must stay in step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("algoTraceId",
            "algoId", "algoGroupId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "algoTraceId")

    @Volatile
    private var constructorRef: Constructor<AdvertiseBaseAlgoInfoJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AdvertiseBaseAlgoInfoJson"})"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AdvertiseBaseAlgoInfoJson = reader.run {
        var algoTraceId: String? = null
        var algoId: String? = null
        var algoGroupId: String? = null
        // All bits start set, and reading field i clears bit i, even when the JSON value is null.
        // Bits still set among the low three mark absent fields.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
                0 -> {
                    algoTraceId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    algoId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    algoGroupId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000004.inv())
                }
            }
        }
        endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. If algoId is missing, for example,
        // mask0 ends as 0xfffffffa (bit 1 still set), so this test fails and the defaults
        // constructor is used.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters were present in the JSON, so we can delegate to the
        // constructor directly and skip reflection
        return@run AdvertiseBaseAlgoInfoJson(
                algoTraceId = algoTraceId,
                algoId = algoId,
                algoGroupId = algoGroupId
            )
        }

        // Some parameters were absent from the JSON, so use the synthetic constructor
        // which applies the Kotlin defaults for them
        val localConstructor: Constructor<AdvertiseBaseAlgoInfoJson> =
                this@AdvertiseBaseAlgoInfoJsonJsonAdapter.constructorRef ?:
                AdvertiseBaseAlgoInfoJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this@AdvertiseBaseAlgoInfoJsonJsonAdapter.constructorRef = it
            }
        // The mask is passed so that the defaults constructor replaces only the parameters whose
        // bits are still set; the null fills the marker argument.
        return@run localConstructor.newInstance(
            algoTraceId,
            algoId,
            algoGroupId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseBaseAlgoInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            // All three names are always emitted, with null property values handed to the string
            // adapter.
            beginObject()
            name("algoTraceId")
            nullableStringAdapter.toJson(writer, value.algoTraceId)
            name("algoId")
            nullableStringAdapter.toJson(writer, value.algoId)
            name("algoGroupId")
            nullableStringAdapter.toJson(writer, value.algoGroupId)
            endObject()
        }
    }
}
