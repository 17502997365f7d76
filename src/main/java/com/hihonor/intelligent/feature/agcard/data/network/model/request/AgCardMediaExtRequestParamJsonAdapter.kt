/*
 * Converts AgCardMediaExtRequestParam to and from a JSON object with a single member, trackExt.
 * The content of trackExt is handled by the adapter Moshi supplies for
 * AgCardMediaExtTrackRequestParam. fromJson records in a bitmask whether trackExt appeared, then
 * builds the object either by calling the constructor directly or through a cached reflective
 * constructor. toJson always writes the trackExt name.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AgCardMediaExtRequestParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgCardMediaExtRequestParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("trackExt")

    private val trackExtAdapter: JsonAdapter<AgCardMediaExtTrackRequestParam?> = moshi.adapter(
        AgCardMediaExtTrackRequestParam::class.java,
        emptySet(), "trackExt"
    )

    /**
     * Volatile so that a constructor looked up on one thread is visible to other threads;
     * concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AgCardMediaExtRequestParam>? = null

    override fun fromJson(reader: JsonReader): AgCardMediaExtRequestParam? {
        var trackExt: AgCardMediaExtTrackRequestParam? = null
        // Every bit starts set; bit 0 is cleared once trackExt is read, even when its value is
        // JSON null, so the mask tells an absent member from an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Members other than trackExt are skipped along with their values, so extra
                    // members do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    trackExt = trackExtAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0 was cleared, so trackExt was present; otherwise the mask
        // stays -1 and is passed to the constructor, which then gives trackExt its default.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AgCardMediaExtRequestParam(trackExt = trackExt)
        }
        else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AgCardMediaExtRequestParam> =
                this.constructorRef ?:
                AgCardMediaExtRequestParam::class.java.getDeclaredConstructor(AgCardMediaExtTrackRequestParam::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                trackExt,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AgCardMediaExtRequestParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackExt")
        trackExtAdapter.toJson(writer, value_.trackExt)
        writer.endObject()
    }

    /**
     * 48 is the exact label length: 21 prefix characters, 26 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("AgCardMediaExtRequestParam").append(')')
    }
}
