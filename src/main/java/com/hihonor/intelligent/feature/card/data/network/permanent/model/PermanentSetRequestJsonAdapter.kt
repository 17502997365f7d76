/*
 * Converts PermanentSetRequest to and from JSON with Moshi. count and onlyBindWithDevice share one
 * Int adapter and reject explicit JSON nulls, while cardIds uses a list adapter that allows null.
 * fromJson tracks the two defaulted fields in a bit mask and uses the public constructor only when
 * both appeared; otherwise it uses the cached default-argument constructor. toJson writes count,
 * onlyBindWithDevice and cardIds in that order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PermanentSetRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSetRequest>() {
    /**
     * Option indexes 0, 1 and 2 are the branch values in fromJson, so names and branches must stay
     * in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "onlyBindWithDevice",
        "cardIds")

    /**
     * One primitive Int adapter is reused for both int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "count")

    private val nullableListOfCardIdsBeanAdapter: JsonAdapter<List<PermanentSetCardIdsBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PermanentSetCardIdsBean::class.java),
        emptySet(), "cardIds")

    @Volatile
    private var constructorRef: Constructor<PermanentSetRequest>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PermanentSetRequest").append(')') }

    override fun fromJson(reader: JsonReader): PermanentSetRequest {
        var count: Int? = null
        var onlyBindWithDevice: Int? = null
        var cardIds: List<PermanentSetCardIdsBean>? = null
        // A set bit marks a defaulted parameter that was absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for count raises an error naming both the property and
                    // the JSON key.
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                            "count", reader)
                    // count owns bit 0 and onlyBindWithDevice owns bit 1; cardIds has no default
                    // and takes no bit.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    onlyBindWithDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "onlyBindWithDevice", "onlyBindWithDevice", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A missing or null cardIds key leaves the list null, which the constructor
                    // accepts.
                    cardIds = nullableListOfCardIdsBeanAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is 0xfffffffc, meaning both bits were cleared. If only count appears, the mask is -3
        // (0xfffffffd), and the else branch lets the constructor default onlyBindWithDevice to 0.
        return if (mask0 == (-4)) {
            PermanentSetRequest(
                count = count ?: 0,
                onlyBindWithDevice = onlyBindWithDevice ?: 0,
                cardIds = cardIds
            )
        } else {
            // Parameter order is the two ints, the list, the int mask and the marker type. The
            // constructor is looked up once and stored for reuse.
            val localConstructor: Constructor<PermanentSetRequest> = this.constructorRef ?:
                PermanentSetRequest::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The 0 fallbacks only satisfy the primitive parameter types. For any field whose mask
            // bit is still set, the constructor uses the declared default instead.
            localConstructor.newInstance(count ?: 0, onlyBindWithDevice ?: 0, cardIds, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PermanentSetRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("onlyBindWithDevice")
        intAdapter.toJson(writer, value.onlyBindWithDevice)
        writer.name("cardIds")
        nullableListOfCardIdsBeanAdapter.toJson(writer, value.cardIds)
        writer.endObject()
    }
}
