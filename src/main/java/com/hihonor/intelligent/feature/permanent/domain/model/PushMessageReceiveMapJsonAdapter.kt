/*
 * Converts PushMessageReceiveMap objects to and from JSON objects with eight optional string keys
 * through Moshi's streaming API. fromJson reads each known key with one shared nullable string
 * adapter and clears one bit of a mask per key seen. toJson writes all eight names in declaration
 * order. A full set of keys goes straight to the primary constructor, while any missing key sends
 * construction through a cached reflective call to Kotlin's synthetic defaults constructor. Every
 * default in PushMessageReceiveMap is null, so both routes yield the same values as the parsed
 * locals.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * PushMessageReceiveMapJsonAdapter.
 *
 * Json解析适配器
 */
class PushMessageReceiveMapJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessageReceiveMap?>() {
    /**
     * Capacity 43 matches the text: 21 for the prefix, 21 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("PushMessageReceiveMap").append(')')
        }
    }

    /**
     * The index in this list is what selectName returns and which mask bit the matching branch
     * clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "stage",
        "serviceId",
        "cardId",
        "msgSrc",
        "msgId",
        "npsUrl",
        "type",
        "trackId",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "stage")

    override fun fromJson(reader: JsonReader): PushMessageReceiveMap? = run {
        var stage: String? = null
        var serviceId: String? = null
        var cardId: String? = null
        var msgSrc: String? = null
        var msgId: String? = null
        var npsUrl: String? = null
        var type: String? = null
        var trackId: String? = null
        // Bit i stays set until key i is read: -2 clears bit 0, and so on up to -129 for bit 7. A
        // JSON null still counts as read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    serviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    msgSrc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    msgId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    npsUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    trackId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, a message with only stage and msgId leaves -1 and -2 and -17 = -18, not
        // -256, so the reflective branch runs with bits 1, 2, 3, 5, 6 and 7 marking parameters to
        // default.
        if (mask0 == -256) {
            PushMessageReceiveMap(
                stage = stage,
                serviceId = serviceId,
                cardId = cardId,
                msgSrc = msgSrc,
                msgId = msgId,
                npsUrl = npsUrl,
                type = type,
                trackId = trackId,
            )
        } else {
            // The constructor lookup happens once per adapter. The volatile constructorRef shares
            // the result across threads, and concurrent first calls only repeat the lookup.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PushMessageReceiveMap> =
                this.constructorRef ?: PushMessageReceiveMap::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                stage, // 0
                serviceId, // 1
                cardId, // 2
                msgSrc, // 3
                msgId, // 4
                npsUrl, // 5
                type, // 6
                trackId, // 7
                mask0,
                null, /* DefaultConstructorMarker */
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<PushMessageReceiveMap>? = null

    /**
     * Null input throws. Null fields are passed on to the writer, whose serializeNulls setting
     * decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: PushMessageReceiveMap?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stage")
        nullableStringAdapter.toJson(writer, value.stage)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("cardId")
        nullableStringAdapter.toJson(writer, value.cardId)
        writer.name("msgSrc")
        nullableStringAdapter.toJson(writer, value.msgSrc)
        writer.name("msgId")
        nullableStringAdapter.toJson(writer, value.msgId)
        writer.name("npsUrl")
        nullableStringAdapter.toJson(writer, value.npsUrl)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("trackId")
        nullableStringAdapter.toJson(writer, value.trackId)
        writer.endObject()
    }
}
