/*
 * Converts ListSwitchesRequset to and from a JSON object with a single onlyBindWithDevice key.
 * fromJson reads the key through a nullable Int adapter and records in a bit mask whether the key
 * appeared. That mask decides between calling the primary constructor and calling a defaults
 * constructor found by reflection and cached. toJson always writes the key, even when its value is
 * null.
 */
package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class ListSwitchesRequsetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListSwitchesRequset>() {
    private val options: JsonReader.Options = JsonReader.Options.of("onlyBindWithDevice")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "isBindWithDevice")

    @Volatile
    private var cachedConstructor: Constructor<ListSwitchesRequset>? = null

    override fun fromJson(reader: JsonReader): ListSwitchesRequset {
        // Bit 0 set means the parameter was absent, so the constructor's default should apply.
        var mask0 = -1
        var isBindWithDevice: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isBindWithDevice = intAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into 0xfffffffe, which marks the value as supplied
                    // even when the JSON value was null.
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            // Every defaulted parameter was read, so the primary constructor can be used.
            ListSwitchesRequset(
                isBindWithDevice = isBindWithDevice
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localCachedConstructor = this.cachedConstructor
                ?: ListSwitchesRequset::class.java.getDeclaredConstructor(Integer::class.java,
                    Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .apply {
                        // The constructor is cached in a volatile field so later reads with the
                        // key absent skip the reflective lookup; concurrent first calls may each
                        // look it up.
                        this@ListSwitchesRequsetJsonAdapter.cachedConstructor = this
                    }
            // Passing mask0 with bit 0 still set makes the defaults constructor use 0 instead of
            // the null value passed here.
            localCachedConstructor.newInstance(
                isBindWithDevice,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: ListSwitchesRequset?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("onlyBindWithDevice")
        intAdapter.toJson(writer, value.isBindWithDevice)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ListSwitchesRequset").append(')')
    }
}
