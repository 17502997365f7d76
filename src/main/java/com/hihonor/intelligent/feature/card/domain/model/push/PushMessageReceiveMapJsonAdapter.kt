/*
 * Converts between JSON and PushMessageReceiveMap with Moshi. fromJson reads one object, stores
 * each known key's string through a shared String adapter and clears that key's bit in a mask.
 * When all nine keys were seen, it calls the primary constructor; otherwise it calls Kotlin's
 * defaults constructor by reflection, passing the mask so the missing parameters take their
 * declared defaults. The reflected constructor is looked up once and cached in a volatile field.
 * toJson writes all nine keys back in declaration order.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PushMessageReceiveMapJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushMessageReceiveMap>() {
    /**
     * The index of a key in this list is both its when branch and its bit in fromJson: key i
     * clears bit 1 shl i. Reordering the list therefore changes both mappings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stage", "serviceId", "cardId",
            "msgSrc", "msgId", "npsUrl", "type", "reportInfo", "trackId")

    /**
     * Shared by all nine fields, since each is a nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "stage")

    /**
     * Filled on the first object that lacks a key and reused afterwards. Two threads may race to
     * resolve it, which only repeats an equivalent lookup.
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
        var reportInfo: String? = null
        var trackId: String? = null

        reader.beginObject()
        // Starts with all bits set. Bits 0 to 8 stand for the nine constructor parameters, and a
        // bit still set means that parameter was not read and should take its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stage = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    cardId = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    msgSrc = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    msgId = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    npsUrl = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    reportInfo = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    trackId = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                -1 -> {
                    // Unknown keys leave the mask untouched, and their value is skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All nine fields present: the primary constructor can be used directly
        if (mask == -512) {
            // -512 is -1 with its low nine bits cleared, which happens only when every key was
            // read at least once. A key appearing twice clears the same bit again and changes
            // nothing.
            return PushMessageReceiveMap(
                stage = stage,
                serviceId = serviceId,
                cardId = cardId,
                msgSrc = msgSrc,
                msgId = msgId,
                npsUrl = npsUrl,
                type = type,
                reportInfo = reportInfo,
                trackId = trackId
            )
        } else {
            // Example: {"stage":"a","cardId":"b"} clears bits 0 and 2, giving a mask of -6. That
            // is not -512, so this branch runs and the seven other parameters take their defaults.
            val localConstructor = this.constructorRef
            // The parameter list is the nine Strings followed by the Int mask and Kotlin's
            // DefaultConstructorMarker, the signature Kotlin gives a constructor with default
            // values. The types must match exactly, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val constructor: Constructor<PushMessageReceiveMap> = localConstructor ?:
                    PushMessageReceiveMap::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The final null fills the marker slot. Values passed for parameters whose bits are
            // still set are ignored in favour of the defaults.
            return constructor.newInstance(
                stage,
                serviceId,
                cardId,
                msgSrc,
                msgId,
                npsUrl,
                type,
                reportInfo,
                trackId,
                mask,
            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, map: PushMessageReceiveMap?) {
        // A null map is refused here; callers that may pass null need the adapter wrapped in
        // nullSafe().
        if (map == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as the options table, one per field, so reading the output
        // back walks indices 0 through 8.
        writer.beginObject()
        writer.name("stage")
        stringAdapter.toJson(writer, map.stage)
        writer.name("serviceId")
        stringAdapter.toJson(writer, map.serviceId)
        writer.name("cardId")
        stringAdapter.toJson(writer, map.cardId)
        writer.name("msgSrc")
        stringAdapter.toJson(writer, map.msgSrc)
        writer.name("msgId")
        stringAdapter.toJson(writer, map.msgId)
        writer.name("npsUrl")
        stringAdapter.toJson(writer, map.npsUrl)
        writer.name("type")
        stringAdapter.toJson(writer, map.type)
        writer.name("reportInfo")
        stringAdapter.toJson(writer, map.reportInfo)
        writer.name("trackId")
        stringAdapter.toJson(writer, map.trackId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushMessageReceiveMap)"
}
