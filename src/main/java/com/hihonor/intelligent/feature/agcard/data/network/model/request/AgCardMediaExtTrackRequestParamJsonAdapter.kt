/*
 * Reads and writes AgCardMediaExtTrackRequestParam as a JSON object with one string member,
 * expIds, using the String adapter from the supplied Moshi instance. On reading, a bitmask records
 * whether expIds was present and chooses between a plain constructor call and a cached reflective
 * one that fills in defaults. On writing, expIds is emitted every time.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AgCardMediaExtTrackRequestParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgCardMediaExtTrackRequestParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("expIds")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "expIds")

    @Volatile
    private var constructorRef: Constructor<AgCardMediaExtTrackRequestParam>? = null

    override fun fromJson(reader: JsonReader): AgCardMediaExtTrackRequestParam {
        var expIds: String? = null
        // Starts as -1 with all bits set; reading expIds clears bit 0, including when the value is
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If expIds appears more than once, the last value wins; its bit is already clear.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    expIds = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"expIds":"a"} gives a mask of 0xfffffffe and a direct call; {} leaves the mask
        // at -1, so the reflective constructor sees bit 0 set and uses the default null.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AgCardMediaExtTrackRequestParam(expIds = expIds)
        }
        else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AgCardMediaExtTrackRequestParam> =
                this.constructorRef ?:
                AgCardMediaExtTrackRequestParam::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                expIds,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AgCardMediaExtTrackRequestParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expIds")
        stringAdapter.toJson(writer, value_.expIds)
        writer.endObject()
    }

    /**
     * 53 is the exact label length: 21 prefix characters, 31 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("AgCardMediaExtTrackRequestParam").append(')')
    }
}
