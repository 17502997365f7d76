/*
 * Converts UploadMyPermanentRequest to and from a JSON object keyed cardIds and
 * onlyBindWithDevice, handing each value to an adapter obtained from the given Moshi. fromJson
 * reads keys in any order, skips unknown ones and tracks read parameters in a bit mask. That mask
 * picks either the plain constructor or Kotlin's synthetic defaults constructor, whose lookup is
 * cached. toJson always writes both keys.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UploadMyPermanentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadMyPermanentRequest>() {
    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardIds", "onlyBindWithDevice")

    private val cardIdsAdapter: JsonAdapter<List<UploadMyPermanentCardIdsBean>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UploadMyPermanentCardIdsBean::class.java,
            ),
            emptySet(),
            "cardIds",
        )

    /**
     * The JSON key read and written stays onlyBindWithDevice, set by options and toJson; the third
     * argument here does not change it.
     */
    private val bindWithDeviceAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "isBindWithDevice"
    )

    @Volatile
    private var constructorRef: Constructor<UploadMyPermanentRequest>? = null

    override fun fromJson(reader: JsonReader): UploadMyPermanentRequest {
        var cardIds: List<UploadMyPermanentCardIdsBean>? = null
        var bindWithDevice: Int? = null
        // All bits set means every parameter takes its default; only reading onlyBindWithDevice
        // clears a bit, since the cardIds branch leaves the mask alone.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cardIds = cardIdsAdapter.fromJson(reader)
                1 -> {
                    bindWithDevice = bindWithDeviceAdapter.fromJson(reader)
                    // Clears bit 1: -1 and 0xfffffffd gives -3; an explicit JSON null still counts
                    // as read.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only -3, meaning onlyBindWithDevice was read, takes the plain constructor; otherwise
        // mask0 is still -1 and the reflective path runs, even when cardIds was read.
        return if (mask0 == 0xfffffffd.toInt()) {
            UploadMyPermanentRequest(
                cardIds = cardIds,
                isBindWithDevice = bindWithDevice
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UploadMyPermanentRequest> =
                this.constructorRef ?: UploadMyPermanentRequest::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                cardIds,
                bindWithDevice,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UploadMyPermanentRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardIds")
        cardIdsAdapter.toJson(writer, value.cardIds)
        writer.name("onlyBindWithDevice")
        bindWithDeviceAdapter.toJson(writer, value.isBindWithDevice)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UploadMyPermanentRequest)"
}
