/*
 * Moshi adapter that turns UploadMyPermanentRequest into a JSON object with the keys "cardIds" and
 * "onlyBindWithDevice", and reads it back. fromJson accepts the keys in any order and skips
 * unknown ones. It fails on a null or absent cardIds, and uses a bit mask to note whether
 * "onlyBindWithDevice" appeared. If that key appeared, it calls the primary constructor directly.
 * Otherwise it looks up the synthetic defaults constructor by reflection, caches it in
 * constructorRef, and passes the mask so the class default fills in the absent value. toJson
 * writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadMyPermanentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UploadMyPermanentRequest>() {
    /**
     * Cached reflective constructor; volatile so a lookup done on one thread is visible to others.
     * Two threads racing here both do the same lookup and store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<UploadMyPermanentRequest>? = null

    /**
     * The order of the names sets the indexes that selectName returns: 0 for "cardIds", 1 for
     * "onlyBindWithDevice", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardIds", "onlyBindWithDevice")

    private val cardIdsAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "cardIds")

    /**
     * Uses the boxed Integer type so the value can be null, matching the nullable property.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "isBindWithDevice")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UploadMyPermanentRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadMyPermanentRequest {
        var cardIds: Array<String>? = null
        var bindWithDevice: Int? = null
        // A cleared bit marks a constructor argument that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> cardIds = this.cardIdsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "cardIds",
                        "cardIds",
                        reader
                    )
                1 -> {
                    bindWithDevice = this.nullableIntAdapter.fromJson(reader)
                    // Clears bit 1 only. For example, -1 and 0xfffffffd gives 0xfffffffd, the
                    // exact value the fast path below tests for.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only when "onlyBindWithDevice" was read, even if its value was null. If the key
        // is absent, mask0 stays -1 and the reflective path runs.
        if (mask0 == 0xfffffffd.toInt()) {
            return UploadMyPermanentRequest(
                cardIds ?: throw Util.missingProperty("cardIds", "cardIds", reader),
                bindWithDevice
            )
        }
        // Missing optional values are filled in by the synthetic defaults constructor
        val localConstructor: Constructor<UploadMyPermanentRequest> = this.constructorRef
            ?: UploadMyPermanentRequest::class.java.getDeclaredConstructor(
                Array<String>::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask argument tells the synthetic constructor which parameters to replace with their
        // declared defaults. The trailing null fills the marker parameter, and a missing cardIds
        // still fails before the call.
        return localConstructor.newInstance(
            cardIds ?: throw Util.missingProperty("cardIds", "cardIds", reader),
            bindWithDevice,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * The JSON name "onlyBindWithDevice" is written from the property isBindWithDevice. A null
     * request throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, request: UploadMyPermanentRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardIds")
        this.cardIdsAdapter.toJson(writer, request.cardIds)
        writer.name("onlyBindWithDevice")
        this.nullableIntAdapter.toJson(writer, request.isBindWithDevice)
        writer.endObject()
    }
}
