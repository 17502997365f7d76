/*
 * Reads and writes a PushMessageReceiveMap as a JSON object with eight nullable string fields, all
 * handled by one shared string adapter. fromJson matches each name by its index in options and
 * stores the value. It also clears that field's bit in mask0, so the mask records which names were
 * present. If all eight were present, it calls the plain constructor. Otherwise it passes the mask
 * to Kotlin's defaults constructor, which it looks up by reflection once and caches in
 * constructorRef. toJson writes the eight names in the same fixed order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION_ERROR",
    "DEPRECATION"
)
public class PushMessageReceiveMapJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushMessageReceiveMap>() {
    /**
     * The order here is a contract: selectName returns the position of the matched name, the when
     * branches in fromJson switch on that position, and bit i of mask0 belongs to the name at
     * position i, so reordering or inserting names must be mirrored in all three places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "stage",
        "serviceId",
        "cardId",
        "msgSrc",
        "msgId",
        "npsUrl",
        "type",
        "trackId"
    )

    /**
     * A single adapter serves all eight fields; a JSON null comes back as Kotlin null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "stage")

    /**
     * Volatile so a constructor cached by one thread is visible to others; two threads racing may
     * each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<PushMessageReceiveMap>? = null

    override fun fromJson(reader: JsonReader): PushMessageReceiveMap {
        var stage: String? = null

        var serviceId: String? = null

        var cardId: String? = null

        var msgSrc: String? = null

        var msgId: String? = null

        var npsUrl: String? = null

        var type: String? = null

        var trackId: String? = null

        // Starts with all 32 bits set; a set bit means the field was not seen and its default
        // value should be used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so it overrides any default with
                    // null, while an absent name keeps the default.
                    stage = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    serviceId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    cardId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    msgSrc = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    msgId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    npsUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    trackId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 is -1 with only the low eight bits cleared, meaning every one of the eight names
        // appeared; if only "stage" was absent, mask0 is -255 and the reflective branch runs.
        return if (mask0 == -256) {
            PushMessageReceiveMap(
                stage,
                serviceId,
                cardId,
                msgSrc,
                msgId,
                npsUrl,
                type,
                trackId
            )
        } else {
            // Kotlin's defaults constructor takes the eight values, then an int mask whose set
            // bits mark parameters to replace with their declared defaults, then a marker
            // parameter.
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
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The final null fills the marker parameter; mask0 passes through unchanged, including
            // its unused high bits.
            localConstructor.newInstance(
                stage,
                serviceId,
                cardId,
                msgSrc,
                msgId,
                npsUrl,
                type,
                trackId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PushMessageReceiveMap?): Unit {
        if (value == null) {
            // Callers that may pass null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is written even when its value is null; whether a null entry appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("stage")
        this.nullableStringAdapter.toJson(writer, value.stage)
        writer.name("serviceId")
        this.nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("cardId")
        this.nullableStringAdapter.toJson(writer, value.cardId)
        writer.name("msgSrc")
        this.nullableStringAdapter.toJson(writer, value.msgSrc)
        writer.name("msgId")
        this.nullableStringAdapter.toJson(writer, value.msgId)
        writer.name("npsUrl")
        this.nullableStringAdapter.toJson(writer, value.npsUrl)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("trackId")
        this.nullableStringAdapter.toJson(writer, value.trackId)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for
     * the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PushMessageReceiveMap").append(')')
    }
}
