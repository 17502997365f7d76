/*
 * Serializes ActionHours to and from JSON objects keyed timestamp, duration and status, with a
 * Long adapter for timestamp and one Int adapter shared by duration and status. Reading clears one
 * mask bit per key found and refuses explicit JSON nulls. A fully populated object goes to the
 * primary constructor. If any key is missing, a reflectively located defaults constructor, cached
 * after first use, builds the object so that absent keys get the declared defaults rather than the
 * local starting values. Writing always emits all three keys.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** JsonAdapter for [ActionHours].  */
class ActionHoursJsonAdapter(moshi: Moshi) : JsonAdapter<ActionHours>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "timestamp",
            "duration",
            "status"
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "timestamp"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "duration"
        )

    @Volatile
    private var constructorRef: Constructor<ActionHours>? = null

    override fun fromJson(reader: JsonReader): ActionHours {
        var timestamp: Long? = 0L
        // These starting zeros differ from the declared default of -1, but they never reach the
        // object for a missing key: that key's bit stays set and the defaults constructor
        // substitutes -1.
        var duration: Int? = 0
        var status: Int? = 0
        // Bit 0 tracks timestamp, bit 1 duration and bit 2 status, and -1 starts with every bit
        // set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull(
                            "timestamp", "timestamp", reader
                        )
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull(
                            "duration", "duration", reader
                        )
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    status = intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull(
                            "status", "status", reader
                        )
                    }
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // selectName returns -1 for names outside options, so the unknown name is
                    // consumed and its value discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is the inverse of 7, meaning all three keys were present. For {"timestamp":5} the
        // mask becomes -1 and ~1 = -2; bits 1 and 2 remain set, so duration and status become -1.
        if (mask0 == -8) {
            return ActionHours(
                    timestamp!!, duration!!, status!!
            )
        } else {
            // Volatile caching avoids a reflective lookup on every read; a concurrent miss only
            // repeats the lookup and stores an equivalent constructor.
            var constructor = constructorRef
            if (constructor == null) {
                // The parameter list mirrors the three properties, followed by the int mask and
                // the marker type; Long::class.java resolves to the primitive long used by the
                // property.
                constructor = ActionHours::class.java.getDeclaredConstructor(
                    Long::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }
            // The mask decides which of the passed values are replaced by defaults, and null fills
            // the marker parameter.
            return constructor.newInstance(timestamp, duration, status, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ActionHours?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ActionHours").append(')')
    }
}
