/*
 * Converts PermanentCardSetInfo to and from a JSON object keyed by its four property names.
 * fromJson records in a bitmask which keys appeared. It then uses the primary constructor if all
 * four did, or a cached reflective defaults constructor otherwise. toJson always writes all four
 * keys in a fixed order. The String adapter and the constructor cache are shared across calls on
 * one adapter instance.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentCardSetInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentCardSetInfo>() {
    /**
     * The when branches and mask bits in fromJson follow this key order, so reordering the keys
     * means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardSetId", "cardSetStatus",
        "newCardAnimationEnabled", "weight"
    )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cardSetId")

    /**
     * Volatile so that a constructor looked up on one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentCardSetInfo>? = null

    /**
     * Decode a value from [reader].
     */
    override fun fromJson(reader: JsonReader): PermanentCardSetInfo {
        reader.beginObject()
        var cardSetId: String? = null
        var cardSetStatus: String? = null
        var newCardAnimationEnabled: String? = null
        var weight: String? = null
        // Each bit still set marks a property absent from the JSON, left to its default value.
        var mask0 = -1
        // A key seen twice keeps its last value, and an explicit JSON null still clears that key's
        // bit.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardSetId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    cardSetStatus = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    newCardAnimationEnabled = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    weight = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // selectName returned -1 without consuming the unknown key, so both the name
                    // and its value must be skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key appeared. Example: JSON with
        // only cardSetId and weight gives -1 & ~1 & ~8 = -10, so the else branch runs.
        return if (mask0 == -16) {
            PermanentCardSetInfo(
                cardSetId = cardSetId,
                cardSetStatus = cardSetStatus,
                newCardAnimationEnabled = newCardAnimationEnabled,
                weight = weight
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PermanentCardSetInfo> = this.constructorRef ?:
                    PermanentCardSetInfo::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
            // The defaults constructor takes the four values, then the bitmask, then null for the
            // marker parameter, and applies defaults for the bits still set.
            localConstructor.newInstance(
                cardSetId,
                cardSetStatus,
                newCardAnimationEnabled,
                weight,
                mask0,
                null
            )
        }
    }

    /**
     * Encode a value to [writer].
     */
    override fun toJson(writer: JsonWriter, value: PermanentCardSetInfo?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cardSetId")
        stringAdapter.toJson(writer, value.cardSetId)
        writer.name("cardSetStatus")
        stringAdapter.toJson(writer, value.cardSetStatus)
        writer.name("newCardAnimationEnabled")
        stringAdapter.toJson(writer, value.newCardAnimationEnabled)
        writer.name("weight")
        stringAdapter.toJson(writer, value.weight)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 42 is the exact result length: 21 for the prefix, 20 for the class name and 1
        // for the closing parenthesis.
        return StringBuilder(42)
            .append("GeneratedJsonAdapter(").append("PermanentCardSetInfo")
            .append(')')
            .toString()
    }
}
