/*
 * Converts MemoryBatteryState to and from JSON with a single optional healthStatus key. While
 * reading, a bit mask tracks whether the key appeared. If it did, the constructor is called
 * directly. Otherwise Kotlin's synthetic default-arguments constructor is used, so healthStatus
 * gets its declared default.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryBatteryStateJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryBatteryState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("healthStatus")

    /**
     * The boxed Int type lets this adapter read and write null, which an adapter for the primitive
     * int would reject.
     */
    private val healthStatusAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "healthStatus")

    /**
     * CachedConstructor for MemoryBatteryState with default parameters.
     */
    @Volatile
    private var constructorRef: Constructor<MemoryBatteryState>? = null

    override fun fromJson(reader: JsonReader): MemoryBatteryState {
        var healthStatus: Int? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    healthStatus = healthStatusAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so healthStatus was present, even if its value was JSON
        // null; an absent key leaves the mask at -1.
        return if (mask == -2) {
            MemoryBatteryState(healthStatus)
        } else {
            // The constructor is found by reflection on first need and kept in the volatile field
            // for later reads.
            val localConstructor = constructorRef ?: MemoryBatteryState::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Bit 0, still set in the mask, tells the constructor to use the default for
            // healthStatus, and the null fills the DefaultConstructorMarker slot.
            localConstructor.newInstance(healthStatus, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MemoryBatteryState?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("healthStatus")
        healthStatusAdapter.toJson(writer, value.healthStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("MemoryBatteryState")
        append(')')
    }
}
