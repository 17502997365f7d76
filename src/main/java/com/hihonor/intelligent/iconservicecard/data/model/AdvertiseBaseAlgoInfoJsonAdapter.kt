/*
 * Reads and writes AdvertiseBaseAlgoInfo as a JSON object with three optional string keys and
 * skips unknown keys. fromJson marks each key it reads by clearing a bit. If every key was read it
 * calls the constructor directly; if any was missing it uses a cached reflective constructor that
 * fills the gaps with defaults. toJson writes the three keys in order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseBaseAlgoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseBaseAlgoInfo>() {
    /**
     * Positions 0 to 2 here select the branches and the mask bits 1, 2 and 4 in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("algoTraceId", "algoId", "algoGroupId")

    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, kotlin.collections.emptySet<Annotation>(), "algoTraceId")

    /**
     * The reflective constructor is cached after its first use; it is volatile so the stored
     * reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseBaseAlgoInfo>? = null

    override fun fromJson(reader: JsonReader): AdvertiseBaseAlgoInfo {
        var algoTraceId: String? = null
        var algoId: String? = null
        var algoGroupId: String? = null
        // One bit per property; a cleared bit means the value was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    algoTraceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    algoId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    algoGroupId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its low three bits cleared, so every key was read. JSON holding only
        // algoId leaves mask0 at -1 & ~2 = -3, which sends construction through the reflective
        // path, where algoTraceId and algoGroupId get their defaults.
        return if (mask0 == -8) {
            AdvertiseBaseAlgoInfo(
                algoTraceId = algoTraceId,
                algoId = algoId,
                algoGroupId = algoGroupId,
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<AdvertiseBaseAlgoInfo>? =
                this.constructorRef ?: AdvertiseBaseAlgoInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The mask and the null marker are the two extra parameters the Kotlin
            // default-argument constructor takes after the three properties.
            localConstructor!!.newInstance(
                algoTraceId,
                algoId,
                algoGroupId,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseBaseAlgoInfo?) {
        // Null input throws instead of writing a JSON null; wrap this adapter with nullSafe() to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algoTraceId")
        stringAdapter.toJson(writer, value_.algoTraceId)
        writer.name("algoId")
        stringAdapter.toJson(writer, value_.algoId)
        writer.name("algoGroupId")
        stringAdapter.toJson(writer, value_.algoGroupId)
        writer.endObject()
    }

    /**
     * 43 is the length of "GeneratedJsonAdapter(AdvertiseBaseAlgoInfo)": 21 + 21 + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdvertiseBaseAlgoInfo").append(')')
    }
}
