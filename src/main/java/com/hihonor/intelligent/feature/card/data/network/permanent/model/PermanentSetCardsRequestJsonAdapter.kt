/*
 * Converts PermanentSetCardsRequest to and from JSON with Moshi, mapping the JSON key
 * onlyBindWithDevice to isBindWithDevice. fromJson reads keys in any order and skips unknown ones.
 * It records in a bit mask whether the one defaulted field appeared. toJson writes the two fields
 * in a fixed order. The reflective constructor lookup is cached in a volatile field that later
 * calls share.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PermanentSetCardsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSetCardsRequest>() {
    /**
     * Option indexes 0 and 1 are the branch values in fromJson, so reordering these names without
     * the branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("onlyBindWithDevice",
        "cardSets")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "isBindWithDevice")

    private val nullableListOfCardSetsAdapter: JsonAdapter<List<PermanentSetCardSet>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PermanentSetCardSet::class.java),
        emptySet(), "cardSets")

    @Volatile
    private var constructorRef: Constructor<PermanentSetCardsRequest>? = null

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("PermanentSetCardsRequest").append(')') }

    override fun fromJson(reader: JsonReader): PermanentSetCardsRequest {
        var isBindWithDevice: Int? = null
        var cardSets: List<PermanentSetCardSet>? = null
        // A set bit marks a defaulted parameter that was absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here fails rather than falling back to the default 0;
                    // only an absent key gets the default.
                    isBindWithDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isBindWithDevice", "onlyBindWithDevice", reader)
                    // Bit 0 belongs to isBindWithDevice; cardSets has no default, so it takes no
                    // bit and an absent key simply leaves it null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cardSets = nullableListOfCardSetsAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Mask -2 (0xfffffffe) means the flag was present, so the public constructor can be used.
        // If the key was missing, the mask stays -1 and the else branch lets Kotlin apply the
        // default.
        return if (mask0 == 0xfffffffe.toInt()) {
            PermanentSetCardsRequest(
                isBindWithDevice = isBindWithDevice ?: 0,
                cardSets = cardSets
            )
        } else {
            // Kotlin's default-argument constructor takes the fields, then the int mask, then the
            // marker type. It is looked up once; a concurrent first call only repeats the lookup.
            val localConstructor: Constructor<PermanentSetCardsRequest> =
                this.constructorRef ?:
                PermanentSetCardsRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                                 List::class.java, Int::class.javaPrimitiveType,
                                 Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // When bit 0 is set, the 0 passed for isBindWithDevice is ignored and the declared
            // default is used.
            localConstructor.newInstance(isBindWithDevice ?: 0, cardSets, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PermanentSetCardsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("onlyBindWithDevice")
        intAdapter.toJson(writer, value.isBindWithDevice)
        writer.name("cardSets")
        nullableListOfCardSetsAdapter.toJson(writer, value.cardSets)
        writer.endObject()
    }
}
