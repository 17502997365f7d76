/*
 * Converts MemoryIntervalJson to and from a JSON object with three optional string fields: memory,
 * min and max. fromJson matches each key against the options table, reads the value with the
 * shared string adapter and clears that field's bit in a mask. When the object ends, the mask
 * decides between the plain constructor and a cached reflective one that fills absent fields from
 * their declared defaults. toJson writes the three fields in a fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryIntervalJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryIntervalJson>() {
    /**
     * The index order here fixes the selectName results handled in fromJson: 0 is memory, 1 is min
     * and 2 is max.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memory", "min", "max")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "memory")

    @Volatile
    private var constructorRef: Constructor<MemoryIntervalJson>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("MemoryIntervalJson").append(')')
    }

    override fun fromJson(reader: JsonReader): MemoryIntervalJson {
        reader.beginObject()
        // Starts with every bit set. Bits 0, 1 and 2 track memory, min and max, and a bit that is
        // still set means the key was absent.
        var maskValue = -1
        var memoryArg: String? = null
        var minArg: String? = null
        var maxArg: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    memoryArg = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // replaces the declared default.
                    maskValue = maskValue and 0xfffffffe.toInt()
                }
                1 -> {
                    minArg = stringAdapter.fromJson(reader)
                    maskValue = maskValue and 0xfffffffd.toInt()
                }
                2 -> {
                    maxArg = stringAdapter.fromJson(reader)
                    maskValue = maskValue and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // With only memory present, the mask is 0xfffffffe, so min and max come from their
        // declared defaults through the reflective path.
        return if (maskValue == 0xfffffff8.toInt()) {
            // All parameters were present, invoke the constructor directly.
            MemoryIntervalJson(
                memory = memoryArg,
                min = minArg,
                max = maxArg
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MemoryIntervalJson> =
                constructorRef
                    ?: MemoryIntervalJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }

            localConstructor.newInstance(memoryArg, minArg, maxArg, maskValue, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemoryIntervalJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memory")
        stringAdapter.toJson(writer, value_.memory)
        writer.name("min")
        stringAdapter.toJson(writer, value_.min)
        writer.name("max")
        stringAdapter.toJson(writer, value_.max)
        writer.endObject()
    }
}
