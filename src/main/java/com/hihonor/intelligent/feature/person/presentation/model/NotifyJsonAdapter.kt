/*
 * Converts Notify to and from a JSON object keyed style, messageTitle and messageContent, all
 * through one shared string adapter. fromJson stores each recognized value in a local and clears
 * that field's bit in mask0. When all three keys were seen it calls the plain constructor;
 * otherwise it calls the reflective defaults constructor, which is looked up once into
 * constructorRef. toJson writes the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotifyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notify>() {
    /**
     * This order sets the indices 0, 1 and 2 returned by selectName, which the when branches and
     * mask bits follow.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("style", "messageTitle",
            "messageContent")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "style")

    @Volatile
    private var constructorRef: Constructor<Notify>? = null

    override fun fromJson(reader: JsonReader): Notify {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        // Bits 0, 1 and 2 stand for style, messageTitle and messageContent; a bit still set after
        // reading means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, only style and messageContent present gives -1 and ~1 and ~4 = 0xfffffffa,
        // not 0xfffffff8, so bit 1 stays set and the defaults constructor supplies messageTitle. A
        // duplicate key just overwrites the local with the last value.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters specified in the constructor are present.
            Notify(
                result0,
                result1,
                result2
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Notify> =
                this.constructorRef ?:
                        Notify::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask and a null marker follow the three values, matching the signature looked up
            // above.
            localConstructor.newInstance(
                result0,
                result1,
                result2,
                mask0,
                null
            )
        }
    }

    /**
     * Passing null throws, so callers that may hold null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Notify?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("style")
        stringAdapter.toJson(writer, value.style)
        writer.name("messageTitle")
        stringAdapter.toJson(writer, value.messageTitle)
        writer.name("messageContent")
        stringAdapter.toJson(writer, value.messageContent)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Notify").append(')')
    }
}
