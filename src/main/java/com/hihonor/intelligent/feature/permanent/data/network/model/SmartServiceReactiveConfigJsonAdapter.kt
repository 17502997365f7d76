/*
 * Converts between JSON objects and SmartServiceReactiveConfig with Moshi's streaming API.
 * fromJson reads the switch, times and ignoreUpdateTime keys through boxed Boolean and Int
 * adapters and marks each key it sees in a bit mask. With all three keys seen it calls the primary
 * constructor; otherwise a cached reflective lookup of Kotlin's defaults constructor lets absent
 * fields take their defaults. toJson always names all three keys.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmartServiceReactiveConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SmartServiceReactiveConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("switch", "times",
            "ignoreUpdateTime")

    /**
     * The boxed Boolean type lets the adapter return null for JSON null; switch and
     * ignoreUpdateTime share this adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "switch")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "times")

    @Volatile
    private var constructorRef: Constructor<SmartServiceReactiveConfig>? = null

    override fun fromJson(reader: JsonReader): SmartServiceReactiveConfig {
        var switchFlag: Boolean? = null
        var times: Int? = null
        var ignoreUpdateTime: Boolean? = null
        // Bits 0, 1 and 2 stand for switch, times and ignoreUpdateTime; a bit is cleared when its
        // key is read, even when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    switchFlag = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    times = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    ignoreUpdateTime = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has only bits 0 to 2 clear, which means every key was present.
        if (mask0 == 0xfffffff8.toInt()) {
            return SmartServiceReactiveConfig(
                    switch = switchFlag,
                    times = times,
                    ignoreUpdateTime = ignoreUpdateTime
            )
        } else {
            // Parameter types must match the synthetic constructor exactly: three boxed types for
            // the nullable fields, a primitive int for the mask, then the marker class. For an
            // input with only times set to 3 the mask is 0xfffffffd, so switch and
            // ignoreUpdateTime get their null defaults.
            val localConstructor: Constructor<SmartServiceReactiveConfig> =
                    this.constructorRef ?:
                            SmartServiceReactiveConfig::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                                    Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            // The final null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                    switchFlag,
                    times,
                    ignoreUpdateTime,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SmartServiceReactiveConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("switch")
        booleanAdapter.toJson(writer, value_.switch)
        writer.name("times")
        intAdapter.toJson(writer, value_.times)
        writer.name("ignoreUpdateTime")
        booleanAdapter.toJson(writer, value_.ignoreUpdateTime)
        writer.endObject()
    }

    /**
     * 48 is the length of GeneratedJsonAdapter(SmartServiceReactiveConfig).
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter")
        append('(')
        append("SmartServiceReactiveConfig")
        append(')')
    }
}
