/*
 * Converts Health objects to and from JSON with the optional keys healthClock and healthData, each
 * handled by the Moshi adapter for its model type. While reading, a bit mask records which keys
 * appeared. When both appeared, the data class constructor is called directly. Otherwise Kotlin's
 * synthetic default-arguments constructor is found by reflection, cached, and given the mask,
 * which tells it which parameters take their defaults.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for health data
 */
class HealthJsonAdapter(moshi: Moshi) : JsonAdapter<Health>() {
    private val options: JsonReader.Options = JsonReader.Options.of("healthClock", "healthData")

    private val clockAdapter: JsonAdapter<MemoryHealthClock?> =
        moshi.adapter(MemoryHealthClock::class.java, emptySet(), "healthClock")

    private val dataAdapter: JsonAdapter<MemoryHealthData?> =
        moshi.adapter(MemoryHealthData::class.java, emptySet(), "healthData")

    /**
     * CachedConstructor for Health with default parameters.
     */
    @Volatile
    private var constructorRef: Constructor<Health>? = null

    override fun fromJson(reader: JsonReader): Health {
        var clock: MemoryHealthClock? = null
        var data: MemoryHealthData? = null
        // All bits start set, and a bit is cleared when its key is read, even if the value is JSON
        // null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    clock = clockAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, which means both keys were seen; if only healthClock
        // came, the mask is -2, and its set bit 1 makes the constructor default healthData.
        return if (mask == -4) {
            Health(clock, data)
        } else {
            // Concurrent first calls may each run this reflective lookup, but each stores the same
            // constructor in the volatile field.
            val localConstructor = constructorRef ?: Health::class.java.getDeclaredConstructor(
                MemoryHealthClock::class.java,
                MemoryHealthData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The trailing null fills the constructor's DefaultConstructorMarker parameter.
            localConstructor.newInstance(clock, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Health?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("healthClock")
        clockAdapter.toJson(writer, value.healthClock)
        writer.name("healthData")
        dataAdapter.toJson(writer, value.healthData)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Health")
            append(')')
        }
    }
}
