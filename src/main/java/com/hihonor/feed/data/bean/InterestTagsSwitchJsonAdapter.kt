/*
 * Converts InterestTagsSwitch to and from a JSON object with the single key "switch". fromJson
 * records in a bit mask whether that key appeared. It then builds the result through the primary
 * constructor, or through the reflected Kotlin default-argument constructor when the key is
 * missing, so the declared default applies. toJson always writes the key.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [InterestTagsSwitch].
 *
 * The JSON key "switch" maps to [InterestTagsSwitch.switchValue].
 */
class InterestTagsSwitchJsonAdapter(moshi: Moshi) : JsonAdapter<InterestTagsSwitch>() {

    private val options: JsonReader.Options = JsonReader.Options.of("switch")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "switch")

    /**
     * This is filled on first use. Two threads racing here would at worst both look up the
     * constructor, and the later write wins.
     */
    @Volatile
    private var constructorRef: Constructor<InterestTagsSwitch>? = null

    override fun fromJson(reader: JsonReader): InterestTagsSwitch? {
        var switchValue = 0
        // Every bit starts set. Bit 0 is cleared once "switch" is read, so a bit that is still set
        // means that parameter takes its default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for switch throws instead of falling back to 0.
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("switch", "switch", reader)
                    switchValue = v
                    mask = mask and 0x0000_0001.inv()
                }

                else -> Unit
            }
        }
        reader.endObject()

        // For example, {"switch":1} leaves mask at 0xfffffffe and takes this branch. {} leaves it
        // at -1 and goes to the reflective path, where the default 0 is used.
        return if (mask == 0xffff_fffe.toInt()) {
            // All fields were present: use the primary constructor directly
            InterestTagsSwitch(switchValue = switchValue)
        } else {
            val ctor = constructorRef ?: InterestTagsSwitch::class.java.getDeclaredConstructor(
                /* switchValue = */ Int::class.javaPrimitiveType,
                /* mask0 = */ Int::class.javaPrimitiveType,
                /* DefaultConstructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            ctor.newInstance(switchValue, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: InterestTagsSwitch?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("switch")
        intAdapter.toJson(writer, value.switchValue)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the exact length of the resulting text.
     */
    override fun toString(): String =
        StringBuilder(40).append("GeneratedJsonAdapter(").append("InterestTagsSwitch").append(')').toString()
}
