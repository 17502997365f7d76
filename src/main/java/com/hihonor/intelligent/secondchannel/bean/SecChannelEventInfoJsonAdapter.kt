/*
 * Reads and writes SecChannelEventInfo as a JSON object with the keys eventId, eventType and
 * isReportNow, passing each value to an adapter obtained from Moshi. fromJson tracks in a bit mask
 * whether isReportNow appeared. When it did, the primary constructor is called directly. Otherwise
 * a reflective constructor that takes the mask is looked up, cached and used, so the data class
 * applies its default of false for the missing field.
 */
package com.hihonor.intelligent.secondchannel.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ktlint")
class SecChannelEventInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SecChannelEventInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventId", "eventType",
            "isReportNow")

    private val eventIdAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "eventId")

    private val eventTypeAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "eventType")

    private val isReportNowAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isReportNow")

    @Volatile
    private var constructorRef: Constructor<SecChannelEventInfo>? = null

    override fun fromJson(reader: JsonReader): SecChannelEventInfo {
        var eventId: String? = null
        var eventType: String? = null
        var isReportNow: Boolean = false
        // In the mask given to the Kotlin defaults constructor a set bit means that parameter
        // takes its default; bit 2 belongs to isReportNow.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for eventId fails here at once, while a missing eventId key is only
                // caught after the loop.
                0 -> eventId = eventIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
                        "eventId", reader)
                // eventType is nullable, so an explicit null is accepted and an absent key simply
                // leaves it null.
                1 -> eventType = eventTypeAdapter.fromJson(reader)
                2 -> {
                    isReportNow = isReportNowAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isReportNow", "isReportNow", reader)
                    // Clearing bit 2 with 0xfffffffb marks isReportNow as supplied, turning -1
                    // into -5.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // -5 means the only defaulted field was present, so no default is needed and the plain
        // constructor suffices.
        if (mask0 == -5) {
            return SecChannelEventInfo(
                eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
                eventType,
                isReportNow
            )
        } else {
            // The lookup is cached in the volatile field; threads racing here may each look it up,
            // and the last write is kept.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<SecChannelEventInfo> =
                constructorRef ?:
                SecChannelEventInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            constructorRef = it
                        }
            // The trailing null fills the marker parameter that the Kotlin defaults constructor
            // requires.
            return localConstructor.newInstance(
                eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
                eventType,
                isReportNow,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SecChannelEventInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventId")
        eventIdAdapter.toJson(writer, value_.eventId)
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, value_.eventType)
        writer.name("isReportNow")
        isReportNowAdapter.toJson(writer, value_.isReportNow)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SecChannelEventInfo").append(')')
    }
}
