/*
 * Converts SecChannelEventInfo to and from a JSON object with the keys eventId, eventType and
 * isReportNow, handing each value to a Moshi adapter. fromJson reads the keys in any order into
 * locals and skips unknown ones. It then builds the object with the primary constructor, or, when
 * isReportNow was absent, with Kotlin's synthetic defaults constructor, which it finds by
 * reflection and caches in constructorRef. toJson always writes all three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.tracker.secChannelTrackReport.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SecChannelEventInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SecChannelEventInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventId",
            "eventType",
        "isReportNow")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "eventId")

    private val eventTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "eventType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isReportNow")

    /**
     * Looked up on the first read that lacks isReportNow. It is volatile so other threads see the
     * cached value, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SecChannelEventInfo>? = null

    @Suppress("REDUNDANT_ELSE_IN_WHEN")
    override fun fromJson(reader: JsonReader): SecChannelEventInfo {
        var eventId: String? = null
        var eventType: String? = null
        var reportNow: Boolean = false
        // Bit 2 stays set while "isReportNow" is absent, so the default value is used.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so the branch numbers must match that
            // order. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
                        "eventId", reader)
                // eventType is nullable, so a JSON null is kept, and an absent key leaves it null
                // without error.
                1 -> eventType = eventTypeAdapter.fromJson(reader)
                2 -> {
                    reportNow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReportNow", "isReportNow", reader)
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
        // Example: with isReportNow present, -1 and 0xfffffffb clears the bit of value 4, giving
        // exactly 0xfffffffb and the direct call. Without it, mask0 stays -1.
        if (mask0 == 0xfffffffb.toInt()) {
            return SecChannelEventInfo(
                eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
                eventType = eventType,
                isReportNow = reportNow,
            )
        } else {
            // The synthetic constructor takes the three values plus the mask, where a set bit
            // makes it use the declared default, which is false for isReportNow.
            val localConstructor: Constructor<SecChannelEventInfo> = this.constructorRef
                ?: SecChannelEventInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
                eventType,
                reportNow,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SecChannelEventInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, value.eventType)
        writer.name("isReportNow")
        booleanAdapter.toJson(writer, value.isReportNow)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SecChannelEventInfo").append(')')
    }
}
