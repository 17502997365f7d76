/*
 * Moshi adapter for InfoFlowJson in which one shared String adapter reads all three members and a
 * three-bit mask records which keys appeared. A complete object goes to the primary constructor. A
 * partial object goes through the synthetic defaults constructor, which is found by reflection
 * once and cached in constructorRef. Writing works the other way, emitting the three names in
 * declaration order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi

internal class InfoFlowJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InfoFlowJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "slideUpSwitch",
        "secondPageSwitch",
        "height",
    )

    /**
     * Shared by all three members because they have the same type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "slideUpSwitch",
    )

    @Volatile
    private var constructorRef: Constructor<InfoFlowJson>? = null

    override fun fromJson(reader: JsonReader): InfoFlowJson? {
        reader.beginObject()
        var slideUpSwitch: String? = null
        var secondPageSwitch: String? = null
        var height: String? = null
        // Bits 0, 1 and 2 track slideUpSwitch, secondPageSwitch and height. Unknown keys leave the
        // mask unchanged.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    slideUpSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    secondPageSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A repeated height key overwrites the earlier value. Its bit is already
                    // clear, so the mask does not change.
                    height = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }

        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared. For example, a body with slideUpSwitch and
        // height gives 0xfffffffa, where bit 1 is still set, so secondPageSwitch falls back to
        // null through the reflective path.
        return if (mask0 == 0xfffffff8.toInt()) {
            InfoFlowJson(
                slideUpSwitch = slideUpSwitch,
                secondPageSwitch = secondPageSwitch,
                height = height,
            )
        } else {
            // Three Strings, the int mask and the marker type, matching the synthetic constructor.
            // If concurrent first calls both look it up, the last write wins.
            val localConstructor = constructorRef ?: InfoFlowJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            localConstructor.newInstance(
                slideUpSwitch,
                secondPageSwitch,
                height,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws NullPointerException before the object is opened.
     */
    override fun toJson(writer: JsonWriter, value: InfoFlowJson?): Unit = Objects.requireNonNull<InfoFlowJson>(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { InfoFlowJson ->
        writer.beginObject()
        writer.name("slideUpSwitch")
        stringAdapter.toJson(writer, InfoFlowJson.slideUpSwitch)
        writer.name("secondPageSwitch")
        stringAdapter.toJson(writer, InfoFlowJson.secondPageSwitch)
        writer.name("height")
        stringAdapter.toJson(writer, InfoFlowJson.height)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("InfoFlowJson").append(')')
    }
}
