/*
 * Converts AdvertiseTrackListJson to and from a JSON object with three string keys and one numeric
 * key, using a shared String adapter and a boxed Double adapter. fromJson skips unknown keys,
 * records each known key in a bit mask and builds the result with the plain constructor when all
 * four keys appeared, or otherwise with a cached reflective constructor that applies defaults to
 * the missing ones. toJson writes the four keys in fixed order and rejects a null value.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class AdvertiseTrackListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseTrackListJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "eventType",
            "protocol",
            "trackUrl",
            "trackType",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "eventType",
        )

    /**
     * Uses the boxed Double type because protocol is nullable; the reflective constructor lookup
     * below uses the same boxed type, so both must change together if the field's type changes.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "protocol",
        )

    @Volatile
    private var constructorRef: Constructor<AdvertiseTrackListJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseTrackListJson {
        // Bit i is cleared when the key at index i of options is read; for example, an object with
        // only eventType and trackUrl leaves the mask at 0xfffffffa, so protocol and trackType
        // fall back to their defaults.
        var mask0 = -1
        var eventType: String? = null
        var protocol: Double? = null
        var trackUrl: String? = null
        var trackType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    eventType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON number such as 2 or 2.0 is read into protocol as a Double through the
                    // Double adapter; the bit is cleared even when the value is null.
                    protocol = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    trackUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    trackType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // -16, that is 0xfffffff0, is reached only when all four keys were seen, so no field needs
        // a default and reflection is avoided.
        if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseTrackListJson(
                eventType = eventType,
                protocol = protocol,
                trackUrl = trackUrl,
                trackType = trackType,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor = constructorRef
            // The lookup runs only while no constructor is cached; its parameter list is the four
            // fields in declaration order, then the Int mask and a DefaultConstructorMarker, which
            // must match the arguments given to newInstance.
            if (constructor == null) {
                // This code is only executed the first time we deserialize class.
                @Suppress("UNCHECKED_CAST")
                constructor = AdvertiseTrackListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    Double::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                )
                this.constructorRef = constructor
            }
            // Call the constructor with provided arguments
            return constructor.newInstance(
                eventType, protocol, trackUrl, trackType, mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        json: AdvertiseTrackListJson?
    ) {
        // A null value throws here; wrap this adapter with nullSafe() to write JSON null instead.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("eventType")
        stringAdapter.toJson(writer, json.eventType)

        writer.name("protocol")
        doubleAdapter.toJson(writer, json.protocol)

        writer.name("trackUrl")
        stringAdapter.toJson(writer, json.trackUrl)

        writer.name("trackType")
        stringAdapter.toJson(writer, json.trackType)

        writer.endObject()
    }

    /**
     * Capacity 44 is 21 for "GeneratedJsonAdapter(", 22 for "AdvertiseTrackListJson" and 1 for
     * ")".
     */
    override fun toString(): String =
        buildString(
            capacity = 44,
        ) {
            append("GeneratedJsonAdapter(").append("AdvertiseTrackListJson").append(')')
        }
}
