/*
 * Converts RedHotStayle to and from a JSON object with the keys notify and switch. The nested
 * notify object is handed to the adapter Moshi resolves for Notify, so that type's own default
 * handling applies inside it, while switch goes through a string adapter. Like the other model
 * adapters here, fromJson records seen keys in a mask and falls back to a cached reflective
 * defaults constructor when either key is absent.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RedHotStayleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RedHotStayle>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notify", "switch")

    /**
     * The third argument names the property, which Moshi uses in error messages about this
     * adapter.
     */
    private val notifyAdapter: JsonAdapter<Notify?> = moshi.adapter(Notify::class.java, emptySet(), "notify")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "switch")

    @Volatile
    private var constructorRef: Constructor<RedHotStayle>? = null

    override fun fromJson(reader: JsonReader): RedHotStayle {
        var result0: Notify? = null
        var result1: String? = null
        // Bit 0 stands for notify and bit 1 for switch.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = notifyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"switch":"on"} leaves the mask at 0xfffffffe, so notify comes from its
        // default, while an object with both keys clears it to 0xfffffffc.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters specified in the constructor are present.
            RedHotStayle(
                result0,
                result1
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RedHotStayle> =
                this.constructorRef ?:
                        RedHotStayle::class.java.getDeclaredConstructor(Notify::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                result0,
                result1,
                mask0,
                null
            )
        }
    }

    /**
     * Null input throws; a non-null notify is written as a nested object by the Notify adapter.
     */
    override fun toJson(writer: JsonWriter, value: RedHotStayle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notify")
        notifyAdapter.toJson(writer, value.notify)
        writer.name("switch")
        stringAdapter.toJson(writer, value.switch)
        writer.endObject()
    }

    /**
     * 34 is the exact length of the built string.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RedHotStayle").append(')')
    }
}
