/*
 * Converts PushTrackListJson to and from a JSON object with the keys eventType, protocol, trackUrl
 * and trackType. A nullable String adapter handles three of them and a nullable Double adapter
 * handles protocol. fromJson records the keys it sees in a bit mask and uses it to choose between
 * the primary constructor and a cached reflective one that applies defaults. toJson always writes
 * all four keys.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushTrackListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushTrackListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventType", "protocol",
        "trackUrl", "trackType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "eventType")

    /**
     * The boxed Double type makes a JSON null map to null, where a primitive double adapter would
     * fail.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "protocol")

    @Volatile
    private var constructorRef: Constructor<PushTrackListJson>? = null

    /**
     * The capacity of 39 matches the length of GeneratedJsonAdapter(PushTrackListJson).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PushTrackListJson").append(')')
    }

    override fun fromJson(reader: JsonReader): PushTrackListJson {
        var eventType: String? = null
        var protocol: Double? = null
        var trackUrl: String? = null
        var trackType: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unrecognised key is skipped together with its whole value, including any
                    // nested object or array, so extra fields do not break parsing.
                    reader.skipValue()
                }
                0 -> {
                    eventType = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the field takes the parsed
                    // null rather than its default; here every default is null anyway.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    protocol = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    trackUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    trackType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, that is, every key was present.
        if (mask0 == 0xfffffff0.toInt()) {
            return PushTrackListJson(
                eventType = eventType,
                protocol = protocol,
                trackUrl = trackUrl,
                trackType = trackType
            )
        } else {
            // A missing key leaves its bit set. For example, if only eventType is present, the
            // mask is 0xfffffffe, so protocol, trackUrl and trackType take their defaults. The
            // parameter types must match the synthetic constructor exactly, hence the boxed
            // Double, the primitive int mask and the marker class. The constructor found is cached
            // in constructorRef, and concurrent first calls may each look it up.
            val localConstructor: Constructor<PushTrackListJson> = constructorRef ?:
                PushTrackListJson::class.java.getDeclaredConstructor(String::class.java,
                Double::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
                it }
            return localConstructor.newInstance(
                eventType,
                protocol,
                trackUrl,
                trackType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushTrackListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written even for null values; whether nulls reach the output depends on the
        // writer's serializeNulls setting.
        writer.name("eventType")
        nullableStringAdapter.toJson(writer, value_.eventType)
        writer.name("protocol")
        nullableDoubleAdapter.toJson(writer, value_.protocol)
        writer.name("trackUrl")
        nullableStringAdapter.toJson(writer, value_.trackUrl)
        writer.name("trackType")
        nullableStringAdapter.toJson(writer, value_.trackType)
        writer.endObject()
    }
}
