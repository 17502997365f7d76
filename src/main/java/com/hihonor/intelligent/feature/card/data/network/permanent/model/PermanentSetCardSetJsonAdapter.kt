/*
 * Converts PermanentSetCardSet to and from JSON. Only cardSetId has a default, so it is the only
 * field tracked in the mask. When cardSetId appeared, the plain constructor is used; otherwise the
 * default-argument constructor is used, looked up by reflection once and then cached. A missing
 * cardId stays null in either case.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentSetCardSetJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentSetCardSet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cardSetId", "cardId")

    /**
     * One String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardSetId")

    @Volatile
    private var constructorRef: Constructor<PermanentSetCardSet>? = null

    override fun fromJson(reader: JsonReader): PermanentSetCardSet {
        var cardSetId: String? = null
        var cardId: String? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardSetId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                // There is no mask bit here, since cardId has no default to apply.
                1 -> cardId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 0 cleared is -2, which means cardSetId appeared. If it was absent, the mask
        // stays -1 and the default is used.
        if (mask0 == -2) {
            return PermanentSetCardSet(cardSetId = cardSetId, cardId = cardId)
        }
        // cardSetId was absent: the synthetic constructor applies its default
        val localConstructor: Constructor<PermanentSetCardSet> = this.constructorRef
            ?: PermanentSetCardSet::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The final null fills the marker parameter.
        return localConstructor.newInstance(cardSetId, cardId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PermanentSetCardSet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardSetId")
        stringAdapter.toJson(writer, value.cardSetId)
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of the text built.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("PermanentSetCardSet").append(')')
        }
    }
}
