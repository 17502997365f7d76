/*
 * Converts RefreshPolicy to and from JSON objects with Moshi. fromJson matches keys against a
 * fixed options table and reads each value through one shared nullable String adapter. It records
 * in a bitmask which keys appeared, and from that picks the plain constructor or the
 * default-argument one. toJson always writes all three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefreshPolicyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshPolicy>() {
    /**
     * selectName returns indices 0, 1 and 2 in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interval", "minInterval", "total")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "interval")

    /**
     * Looked up lazily the first time an object lacks a key; volatile so other threads see the
     * cached value.
     */
    @Volatile
    private var constructorRef: Constructor<RefreshPolicy>? = null

    /**
     * Capacity 35 equals the built text's length: 21 + 13 + 1 characters.
     */
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("RefreshPolicy").append(')')
        }

    override fun fromJson(reader: JsonReader): RefreshPolicy {
        var interval: String? = null
        var minInterval: String? = null
        var total: String? = null
        // Starts with every bit set; each key read clears its own bit, so a bit still set means
        // that parameter keeps its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1 and are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    interval = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    minInterval = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    total = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so every key was present, even with a null
        // value.
        return if (mask == 0xfffffff8.toInt()) {
            RefreshPolicy(
                interval = interval,
                minInterval = minInterval,
                total = total
            )
        } else {
            val localConstructor: Constructor<RefreshPolicy> =
                this.constructorRef ?: RefreshPolicy::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask selects the defaults: with only interval present it is 0xfffffffe, so
            // minInterval and total fall back to null.
            localConstructor.newInstance(
                interval,
                minInterval,
                total,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RefreshPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        nullableStringAdapter.toJson(writer, value_.interval)
        writer.name("minInterval")
        nullableStringAdapter.toJson(writer, value_.minInterval)
        writer.name("total")
        nullableStringAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
