/*
 * Converts InfoDataRequest to and from a JSON object with the keys honorInfoId, status and
 * sessionStartMode. While reading, each known key goes into a local, and a bit mask records
 * whether status, the only defaulted constructor argument, was supplied. The object is then built
 * through the plain constructor or through the synthetic defaults constructor, which is found once
 * by reflection and cached. sessionStartMode is assigned after construction, and only if its key
 * appeared. Writing emits all three keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoDataRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoDataRequest>() {
    /**
     * Position in this list is the index that selectName returns in fromJson; a key not listed
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("honorInfoId", "status",
            "sessionStartMode")

    /**
     * Non-null adapter shared by honorInfoId and status, so a JSON null for either one throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "honorInfoId")

    private val sessionStartModeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<InfoDataRequest>? = null

    override fun fromJson(reader: JsonReader): InfoDataRequest {
        var honorInfoId: String? = null
        var status: String? = null
        var sessionStartMode: String? = null
        // Needed because sessionStartMode may be read as null; the flag tells an explicit null
        // apart from an absent key.
        var sessionStartModeSet: Boolean = false
        reader.beginObject()
        // Starts with every bit set, and a set bit tells the synthetic constructor to use that
        // parameter's default; clearing bit 1 marks status as given.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> honorInfoId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("honorInfoId", "honorInfoId", reader)
                1 -> {
                    status = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
                    // -1 and not(2) gives 0xFFFFFFFD, the value tested after the loop.
                    mask = mask and (1 shl 1).inv()

                }
                2 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    sessionStartModeSet = true

                }
            }
        }
        reader.endObject()
        // True only when status was read, so status!! cannot fail here; otherwise status is passed
        // as null with bit 1 still set, and the class default applies.
        if (mask == 0xFFFFFFFD.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InfoDataRequest(
                    honorInfoId = honorInfoId ?:
                            throw Util.missingProperty("honorInfoId", "honorInfoId", reader),
                            status = status!!).apply {
                        if (sessionStartModeSet) {
                            this.sessionStartMode = sessionStartMode
                        }
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<InfoDataRequest> =
                    this.constructorRef ?:
                    InfoDataRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    honorInfoId ?:
                            throw Util.missingProperty("honorInfoId", "honorInfoId", reader),
                    status,
                    mask,
                    null
            ).apply {
                if (sessionStartModeSet) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: InfoDataRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("honorInfoId")
        stringAdapter.toJson(writer, value_.honorInfoId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value_.sessionStartMode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InfoDataRequest)"
    }
}
