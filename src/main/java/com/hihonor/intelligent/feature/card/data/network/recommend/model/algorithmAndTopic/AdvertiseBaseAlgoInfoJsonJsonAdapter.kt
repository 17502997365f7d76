/*
 * Decodes and encodes AdvertiseBaseAlgoInfoJson, three nullable string fields, with one string
 * adapter from the given Moshi instance. fromJson matches keys against a fixed list, skips unknown
 * ones and clears a mask bit for each matched key. If all three keys were seen it calls the plain
 * constructor; otherwise it calls the synthetic defaults constructor, found by reflection and kept
 * in constructorRef. toJson writes all three keys in order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdvertiseBaseAlgoInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseBaseAlgoInfoJson>() {
    /**
     * selectName returns 0 for algoTraceId, 1 for algoId and 2 for algoGroupId, or -1 for anything
     * else.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("algoTraceId", "algoId", "algoGroupId")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "algoTraceId"
        )

    /**
     * Stays null until a fromJson call misses a key; after that the same constructor is reused.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseBaseAlgoInfoJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AdvertiseBaseAlgoInfoJson"})"

    override fun fromJson(reader: JsonReader): AdvertiseBaseAlgoInfoJson {
        var algoTraceId: String? = null
        var algoId: String? = null
        var algoGroupId: String? = null
        // Bits 0x1, 0x2 and 0x4 stand for the three keys in the order above; a bit still set at
        // the end means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are skipped, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    algoTraceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    algoId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    algoGroupId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. Example: only algoId present gives
        // 0xfffffffd, so the defaults constructor runs with bits 0x1 and 0x4 set, and algoTraceId
        // and algoGroupId take their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AdvertiseBaseAlgoInfoJson(
                algoTraceId = algoTraceId,
                algoId = algoId,
                algoGroupId = algoGroupId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AdvertiseBaseAlgoInfoJson> =
                this.constructorRef ?: AdvertiseBaseAlgoInfoJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments match the lookup types: three strings, the mask as a primitive int, then
            // null for the marker parameter.
            return localConstructor.newInstance(
                algoTraceId,
                algoId,
                algoGroupId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseBaseAlgoInfoJson?) {
        // A null object throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        // All three names are written on every call in this fixed order, whatever the values are.
        writer.name("algoTraceId")
        stringAdapter.toJson(writer, value.algoTraceId)

        writer.name("algoId")
        stringAdapter.toJson(writer, value.algoId)

        writer.name("algoGroupId")
        stringAdapter.toJson(writer, value.algoGroupId)

        writer.endObject()
    }
}
