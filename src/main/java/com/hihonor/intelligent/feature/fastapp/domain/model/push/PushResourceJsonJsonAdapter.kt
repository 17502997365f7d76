/*
 * Converts PushResourceJson to and from JSON with Moshi, handing each of its seven nested objects
 * to an adapter taken from the Moshi instance when this adapter is built. Reading walks the
 * object's names, matches them against a fixed option list, decodes the known ones and skips the
 * rest. While reading, a bit mask records which properties appeared. The mask then picks either
 * the primary constructor or the Kotlin defaults constructor, which is found by reflection and
 * cached in constructorRef. Writing emits the same seven names in the same order as the option
 * list.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PushResourceJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushResourceJson>() {
    /**
     * The indices 0 to 6 of these names are what selectName returns in fromJson, so this order
     * must match the when branches and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("baseInfo",
        "linkInfo", "iconInfo", "recallInfo", "businessInfo", "monitorInfo", "launchInfo")

    private val nullablePushBaseInfoJsonAdapter: JsonAdapter<PushBaseInfoJson?> =
        moshi.adapter(PushBaseInfoJson::class.java, emptySet(), "baseInfo")

    private val nullablePushLinkInfoJsonAdapter: JsonAdapter<PushLinkInfoJson?> =
        moshi.adapter(PushLinkInfoJson::class.java, emptySet(), "linkInfo")

    private val nullablePushIconInfoJsonAdapter: JsonAdapter<PushIconInfoJson?> =
        moshi.adapter(PushIconInfoJson::class.java, emptySet(), "iconInfo")

    private val nullablePushRecallInfoJsonAdapter: JsonAdapter<PushRecallInfoJson?> =
        moshi.adapter(PushRecallInfoJson::class.java, emptySet(), "recallInfo")

    private val nullablePushBusinessInfoJsonAdapter: JsonAdapter<PushBusinessInfoJson?> =
        moshi.adapter(PushBusinessInfoJson::class.java, emptySet(), "businessInfo")

    private val nullablePushMonitorInfoJsonAdapter: JsonAdapter<PushMonitorInfoJson?> =
        moshi.adapter(PushMonitorInfoJson::class.java, emptySet(), "monitorInfo")

    private val nullablePushLaunchInfoJsonAdapter: JsonAdapter<PushLaunchInfoJson?> =
        moshi.adapter(PushLaunchInfoJson::class.java, emptySet(), "launchInfo")

    /**
     * Marked volatile so a constructor looked up by one thread is visible to others; if two
     * threads race, the reflective lookup just runs twice and the later write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PushResourceJson>? = null

    /**
     * The capacity of 38 is exactly the length of the result: 21 characters for the prefix, 16 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PushResourceJson").append(')')
    }

    override fun fromJson(reader: JsonReader): PushResourceJson {
        var baseInfo: PushBaseInfoJson? = null
        var linkInfo: PushLinkInfoJson? = null
        var iconInfo: PushIconInfoJson? = null
        var recallInfo: PushRecallInfoJson? = null
        var businessInfo: PushBusinessInfoJson? = null
        var monitorInfo: PushMonitorInfoJson? = null
        var launchInfo: PushLaunchInfoJson? = null
        // Starts with all 32 bits set; reading option i clears bit i, so any bit among the low
        // seven that is still set marks a property absent from the input.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name that is not in options, and that name and its
            // whole value are then discarded.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    baseInfo = nullablePushBaseInfoJsonAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present, not as missing.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    linkInfo = nullablePushLinkInfoJsonAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    iconInfo = nullablePushIconInfoJsonAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    recallInfo = nullablePushRecallInfoJsonAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    businessInfo = nullablePushBusinessInfoJsonAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    monitorInfo = nullablePushMonitorInfoJsonAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    launchInfo = nullablePushLaunchInfoJsonAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has exactly the low seven bits cleared, meaning all seven names were seen.
        // For example, input holding only baseInfo and iconInfo leaves -1 and ~1 and ~4 =
        // 0xfffffffa, so it falls through to the mask constructor.
        if (mask == 0xffffff80.toInt()) {
            // Every property was present, call the primary constructor directly.
            return PushResourceJson(
                baseInfo = baseInfo,
                linkInfo = linkInfo,
                iconInfo = iconInfo,
                recallInfo = recallInfo,
                businessInfo = businessInfo,
                monitorInfo = monitorInfo,
                launchInfo = launchInfo,
            )
        }

        // Some properties are missing and take their default values. Call
        // the constructor with a mask.
        val localConstructor: Constructor<PushResourceJson> = this.constructorRef ?:
                PushResourceJson::class.java.getDeclaredConstructor(PushBaseInfoJson::class.java,
                        PushLinkInfoJson::class.java, PushIconInfoJson::class.java,
                PushRecallInfoJson::class.java, PushBusinessInfoJson::class.java,
                        PushMonitorInfoJson::class.java, PushLaunchInfoJson::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor is cached after the first lookup, so later partial inputs
                    // skip the reflection.
                    this.constructorRef = it
            }
        // In the defaults constructor, each parameter whose mask bit is still set takes its
        // declared default, and the trailing null fills the marker parameter. Every default here
        // is null, so the resulting field values match those from the direct call.
        return localConstructor.newInstance(
            /* p0 = */ baseInfo,
            /* p1 = */ linkInfo,
            /* p2 = */ iconInfo,
            /* p3 = */ recallInfo,
            /* p4 = */ businessInfo,
            /* p5 = */ monitorInfo,
            /* p6 = */ launchInfo,
            /* p7 = */ mask,
            /* p8 = */ null,
        )
    }

    override fun toJson(writer: JsonWriter, `value`: PushResourceJson?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seven names are written even when a property is null. Whether a null is written as
        // JSON null or dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("baseInfo")
        nullablePushBaseInfoJsonAdapter.toJson(writer, `value`.baseInfo)
        writer.name("linkInfo")
        nullablePushLinkInfoJsonAdapter.toJson(writer, `value`.linkInfo)
        writer.name("iconInfo")
        nullablePushIconInfoJsonAdapter.toJson(writer, `value`.iconInfo)
        writer.name("recallInfo")
        nullablePushRecallInfoJsonAdapter.toJson(writer, `value`.recallInfo)
        writer.name("businessInfo")
        nullablePushBusinessInfoJsonAdapter.toJson(writer, `value`.businessInfo)
        writer.name("monitorInfo")
        nullablePushMonitorInfoJsonAdapter.toJson(writer, `value`.monitorInfo)
        writer.name("launchInfo")
        nullablePushLaunchInfoJsonAdapter.toJson(writer, `value`.launchInfo)
        writer.endObject()
    }
}
