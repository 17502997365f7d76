/*
 * Converts PermanentSetCardJson to and from JSON. fromJson reads cardSets and cardList through
 * list adapters built for their element types, skips other keys, and records in a bit mask which
 * keys appeared. With both keys present it uses the plain constructor. Otherwise it uses the
 * default-argument constructor, found once by reflection and then cached. toJson writes both keys
 * in order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentSetCardJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentSetCardJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cardSets", "cardList")

    /**
     * The parameterized List type lets Moshi choose the element adapter for PermanentCardSetsJson.
     */
    private val cardSetsAdapter: JsonAdapter<List<PermanentCardSetsJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PermanentCardSetsJson::class.java),
            emptySet(),
            "cardSets"
        )

    private val cardListAdapter: JsonAdapter<List<PermanentJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PermanentJson::class.java),
            emptySet(),
            "cardList"
        )

    /**
     * Volatile so that a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentSetCardJson>? = null

    override fun fromJson(reader: JsonReader): PermanentSetCardJson {
        var cardSets: List<PermanentCardSetsJson>? = null
        var cardList: List<PermanentJson>? = null
        // Bit 0 stands for cardSets and bit 1 for cardList; a set bit means the field has not been
        // read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardSets = cardSetsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    cardList = cardListAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys are skipped, and a repeated key overwrites the earlier list.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 and 1 cleared is -4. If only cardList appeared, the mask is -2, so
        // cardSets takes its default of null.
        if (mask0 == -4) {
            return PermanentSetCardJson(cardSets = cardSets, cardList = cardList)
        }
        // Some fields were absent: the synthetic constructor applies their defaults
        val localConstructor: Constructor<PermanentSetCardJson> = this.constructorRef
            ?: PermanentSetCardJson::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // mask0 tells the constructor which arguments to replace with defaults, and the final null
        // fills the marker parameter.
        return localConstructor.newInstance(cardSets, cardList, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PermanentSetCardJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardSets")
        cardSetsAdapter.toJson(writer, value.cardSets)
        writer.name("cardList")
        cardListAdapter.toJson(writer, value.cardList)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact length of the text built.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("PermanentSetCardJson").append(')')
        }
    }
}
