/*
 * Converts MemoryHealthClock to and from JSON with Moshi, passing each nested object to the
 * adapter Moshi supplies for its type. Both properties have defaults, so fromJson records in mask0
 * which keys appeared. It calls the primary constructor directly only when both keys were present.
 * Otherwise a reflected default-argument constructor, cached in constructorRef, fills in the
 * absent properties.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class MemoryHealthClockJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryHealthClock>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "sleepClock",
        "waterClock",
    )

    val sleepClockAdapter: JsonAdapter<MemorySleepClock?> = moshi.adapter(
        MemorySleepClock::class.java,
        emptySet(),
        "sleepClock",
    )

    val waterClockAdapter: JsonAdapter<MemoryWaterClock?> = moshi.adapter(
        MemoryWaterClock::class.java,
        emptySet(),
        "waterClock",
    )

    @Volatile
    var constructorRef: Constructor<MemoryHealthClock>? = null

    override fun fromJson(reader: JsonReader): MemoryHealthClock {
        reader.beginObject()
        // Bit 0 stands for sleepClock and bit 1 for waterClock; a bit that is still set tells the
        // default-argument constructor to use that property's default.
        var mask0 = -1
        var sleepClock: MemorySleepClock? = null
        var waterClock: MemoryWaterClock? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sleepClock = sleepClockAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    waterClock = waterClockAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read: call the primary constructor directly
        return if (mask0 == 0xfffffffc.toInt()) {
            MemoryHealthClock(
                sleepClock = sleepClock,
                waterClock = waterClock,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructor = constructorRef ?: MemoryHealthClock::class.java.getDeclaredConstructor(
                MemorySleepClock::class.java,
                MemoryWaterClock::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Example: {"waterClock":{...}} gives mask0 0xfffffffe, so bit 0 stays set and
            // sleepClock takes its default null while waterClock keeps the parsed value.
            constructor.newInstance(
                sleepClock,
                waterClock,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemoryHealthClock?) {
        // Both keys are always written in this order; a null nested clock is handed to its
        // delegate adapter rather than skipped.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sleepClock")
        sleepClockAdapter.toJson(writer, value_!!.sleepClock)
        writer.name("waterClock")
        waterClockAdapter.toJson(writer, value_.waterClock)
        writer.endObject()
    }

    override fun toString(): String {
        val sb_ = StringBuilder(39)
        sb_.append("GeneratedJsonAdapter(").append("MemoryHealthClock").append(')')
        return sb_.toString()
    }
}
