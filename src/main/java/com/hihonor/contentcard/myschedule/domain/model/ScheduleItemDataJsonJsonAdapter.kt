/*
 * Converts ScheduleItemDataJson to and from Moshi JSON streams without reflecting over fields.
 * fromJson walks the object's keys, maps each known key to an index through options, reads the
 * value with one of three child adapters, and clears that index's bit in a mask. If all 18 keys
 * were seen, it calls the normal constructor. Otherwise it passes the mask to the Kotlin
 * default-argument constructor, which is looked up once by reflection and then cached, so absent
 * keys get the data class defaults. toJson always writes all 18 keys in one fixed order.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleItemDataJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleItemDataJson>() {
    /**
     * The position of each name here is the index selectName returns, and that index picks both
     * the when branch and the mask bit in fromJson. A new field needs its name appended here, a
     * matching branch that clears bit 1 shl index, and an updated all-present constant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "scheduleType", "isSolarTerm", "eventId", "eventCalendarType", "title", "complete", "description",
        "bodyTruncated", "dtstart", "dtend", "eventTimeZone", "eventLocation", "dueData", "eventType", "rrule",
        "exdate", "duration", "allDay"
    )

    /**
     * The boxed Integer type means a JSON null is accepted and kept as null rather than rejected.
     */
    private val scheduleTypeAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "scheduleType"
    )

    private val isSolarTermAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "isSolarTerm"
    )

    /**
     * One String adapter serves all sixteen string keys, and each call site turns the null it
     * returns for a JSON null into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "eventId"
    )

    /**
     * Set only after a successful lookup. Two threads racing here may both look up the
     * constructor, but they store the same one, so the cache only saves repeated reflection.
     */
    @Volatile
    private var constructorRef: Constructor<ScheduleItemDataJson>? = null

    override fun fromJson(reader: JsonReader): ScheduleItemDataJson {
        reader.beginObject()

        var scheduleType: Int? = null
        var isSolarTerm: Boolean? = null
        var eventId: String? = null
        var eventCalendarType: String? = null
        var title: String? = null
        var complete: String? = null
        var description: String? = null
        var bodyTruncated: String? = null
        var dtstart: String? = null
        var dtend: String? = null
        var eventTimeZone: String? = null
        var eventLocation: String? = null
        var dueData: String? = null
        var eventType: String? = null
        var rrule: String? = null
        var exdate: String? = null
        var duration: String? = null
        var allDay: String? = null

        // The mask starts with all 32 bits set, and reading key i clears bit i, whose value is 2
        // to the power i. Example: an object holding only eventId and title clears bits 2 and 4,
        // leaving -21.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped as name and value together, so the reader stays
                    // aligned on the next key and unknown data never changes the mask.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here is stored and its bit is still cleared, which gives the
                    // same null the default would.
                    scheduleType = scheduleTypeAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    isSolarTerm = isSolarTermAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    // A JSON null for a non-null string field throws the JsonDataException built
                    // by Util.unexpectedNull, naming the key and reader path, instead of falling
                    // back to the default.
                    eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventId", "eventId", reader
                    )
                    mask = mask and 4.inv()
                }

                3 -> {
                    eventCalendarType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventCalendarType", "eventCalendarType", reader
                    )
                    mask = mask and 8.inv()
                }

                4 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader
                    )
                    mask = mask and 16.inv()
                }

                5 -> {
                    complete = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "complete", "complete", reader
                    )
                    mask = mask and 32.inv()
                }

                6 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader
                    )
                    mask = mask and 64.inv()
                }

                7 -> {
                    bodyTruncated = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bodyTruncated", "bodyTruncated", reader
                    )
                    mask = mask and 128.inv()
                }

                8 -> {
                    dtstart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dtstart", "dtstart", reader
                    )
                    mask = mask and 256.inv()
                }

                9 -> {
                    dtend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dtend", "dtend", reader
                    )
                    mask = mask and 512.inv()
                }

                10 -> {
                    eventTimeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventTimeZone", "eventTimeZone", reader
                    )
                    mask = mask and 1024.inv()
                }

                11 -> {
                    eventLocation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventLocation", "eventLocation", reader
                    )
                    mask = mask and 2048.inv()
                }

                12 -> {
                    dueData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dueData", "dueData", reader
                    )
                    mask = mask and 4096.inv()
                }

                13 -> {
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventType", "eventType", reader
                    )
                    mask = mask and 8192.inv()
                }

                14 -> {
                    rrule = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rrule", "rrule", reader
                    )
                    mask = mask and 16384.inv()
                }

                15 -> {
                    exdate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "exdate", "exdate", reader
                    )
                    // -32769 is 32768.inv(), which clears bit 15, written as a literal; the next
                    // two branches clear bits 16 and 17 the same way.
                    mask = mask and -32769
                }

                16 -> {
                    duration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader
                    )
                    mask = mask and -65537
                }

                17 -> {
                    allDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allDay", "allDay", reader
                    )
                    mask = mask and -131073
                }
            }
        }
        reader.endObject()

        // -262144 is -1 with the low 18 bits cleared, so it matches only when every key appeared
        // at least once. The string branches never leave null, so the casts cannot fail. A
        // repeated key just overwrites the value and clears the same bit again.
        if (mask == -262144) {
            return ScheduleItemDataJson(
                scheduleType,
                isSolarTerm,
                eventId as String,
                eventCalendarType as String,
                title as String,
                complete as String,
                description as String,
                bodyTruncated as String,
                dtstart as String,
                dtend as String,
                eventTimeZone as String,
                eventLocation as String,
                dueData as String,
                eventType as String,
                rrule as String,
                exdate as String,
                duration as String,
                allDay as String
            )
        } else {
            // The synthetic constructor takes the 18 fields, then an Int mask in which a set bit
            // means use the default, then a marker. Example: JSON with only eventId gives mask -5,
            // so eventId comes from the JSON and every other field comes from the class, such as
            // allDay "0" and the current default time zone.
            val localConstructor = constructorRef ?: ScheduleItemDataJson::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Absent fields are passed as null but ignored because their bits are set, and the
            // bits above 17 that stay set are never read. The trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                scheduleType,
                isSolarTerm,
                eventId,
                eventCalendarType,
                title,
                complete,
                description,
                bodyTruncated,
                dtstart,
                dtend,
                eventTimeZone,
                eventLocation,
                dueData,
                eventType,
                rrule,
                exdate,
                duration,
                allDay,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScheduleItemDataJson?) {
        if (value_ == null) {
            // This adapter never writes a JSON null for the item itself; a nullSafe wrapper has to
            // handle that before the call reaches here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, empty strings included, so output read back by fromJson takes the
        // all-present constructor path. scheduleType and isSolarTerm go through the boxed
        // adapters, which accept null.
        writer.name("scheduleType")
        scheduleTypeAdapter.toJson(writer, value_.scheduleType)
        writer.name("isSolarTerm")
        isSolarTermAdapter.toJson(writer, value_.isSolarTerm)
        writer.name("eventId")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("eventCalendarType")
        stringAdapter.toJson(writer, value_.eventCalendarType)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("complete")
        stringAdapter.toJson(writer, value_.complete)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("bodyTruncated")
        stringAdapter.toJson(writer, value_.bodyTruncated)
        writer.name("dtstart")
        stringAdapter.toJson(writer, value_.dtstart)
        writer.name("dtend")
        stringAdapter.toJson(writer, value_.dtend)
        writer.name("eventTimeZone")
        stringAdapter.toJson(writer, value_.eventTimeZone)
        writer.name("eventLocation")
        stringAdapter.toJson(writer, value_.eventLocation)
        writer.name("dueData")
        stringAdapter.toJson(writer, value_.dueData)
        writer.name("eventType")
        stringAdapter.toJson(writer, value_.eventType)
        writer.name("rrule")
        stringAdapter.toJson(writer, value_.rrule)
        writer.name("exdate")
        stringAdapter.toJson(writer, value_.exdate)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("allDay")
        stringAdapter.toJson(writer, value_.allDay)
        writer.endObject()
    }

    override fun toString(): String {
        // Fixed label used when the adapter is printed.
        return "GeneratedJsonAdapter(ScheduleItemDataJson)"
    }
}
