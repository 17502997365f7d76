/*
 * Converts IconInfo to and from a JSON object with three keys, handing each value to an adapter
 * taken from the Moshi instance passed in. Reading records in a bit mask which keys appeared.
 * After the object closes, that mask picks either the plain constructor or the defaults
 * constructor, whose reflective lookup is cached in a shared field. Writing emits all three keys
 * in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class IconInfoJsonAdapter(
    moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<IconInfo>() {
    /**
     * Key order fixes the indexes selectName returns (0 iconBaseInfo, 1 pstate, 2 presentInfo),
     * and the when branches and mask bits below depend on that order.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
            "iconBaseInfo",
            "pstate",
            "presentInfo")

    private val iconBaseInfoAdapter: com.squareup.moshi.JsonAdapter<IconBaseInfo> =
            moshi.adapter(IconBaseInfo::class.java, emptySet(), "iconBaseInfo")


    private val pstateAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(kotlin.String::class.java, emptySet(), "pstate")


    private val presentInfoAdapter: com.squareup.moshi.JsonAdapter<PresentInfo> =
            moshi.adapter(PresentInfo::class.java, emptySet(), "presentInfo")


    @Volatile
    private var constructorRef: Constructor<IconInfo>? = null

    /**
     * Capacity 30 matches the 21 + 8 + 1 characters of the resulting label.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("IconInfo").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader) = reader.run {
        var iconBaseInfo: IconBaseInfo? = null
        var pstate: String? = null
        var presentInfo: PresentInfo? = null
        // Every bit starts set, and reading a key clears its bit even when the JSON value is null,
        // so that null is passed instead of the declared default.
        var mask0 = -1
        reader.beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // iconBaseInfo
                    iconBaseInfo = iconBaseInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // pstate
                    pstate = pstateAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // presentInfo
                    presentInfo = presentInfoAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip.
                    skipName()
                    skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with all three keys present, bits 0, 1 and 2 are cleared, giving 0xfffffff8. A
        // body holding only pstate leaves 0xfffffffd and takes the else branch.
        if (mask0 == 0xfffffff8.toInt()) {
            // All fields present: call the primary constructor directly
            IconInfo(
                iconBaseInfo = iconBaseInfo,
                pstate = pstate,
                presentInfo = presentInfo
            )
        } else {
            // Some fields absent: let the synthetic defaults constructor fill them in
            val localConstructor: Constructor<IconInfo> =
                constructorRef ?:
                IconInfo::class.java.getDeclaredConstructor(IconBaseInfo::class.java, String::class.java, PresentInfo::class.java, Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            // Order must match the getDeclaredConstructor parameters. Set bits in mask0 mark the
            // parameters that constructor fills from their defaults, and the trailing null fills
            // the marker slot.
            val components: Array<Any?> = arrayOf(
                iconBaseInfo,
                pstate,
                presentInfo,
                mask0,
                null)
            localConstructor.newInstance(*components)
        }
    }

    /**
     * A null value throws instead of writing anything. Otherwise all three keys are written in the
     * same order as options.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: IconInfo?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()

        writer.name("iconBaseInfo")
        iconBaseInfoAdapter.toJson(writer, value_.iconBaseInfo)
        writer.name("pstate")
        pstateAdapter.toJson(writer, value_.pstate)
        writer.name("presentInfo")
        presentInfoAdapter.toJson(writer, value_.presentInfo)
        endObject()
    }
}
