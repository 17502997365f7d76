/*
 * Turns a card set JSON object into PermanentCardSetsJson and back with Moshi, and all four string
 * fields go through one String adapter. While reading, each recognised key clears its own bit in a
 * mask and unknown keys are skipped. A fully populated object uses the direct constructor.
 * Anything else goes through the Kotlin default-arguments constructor, which is found by
 * reflection once and cached in constructorRef.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PermanentCardSetsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentCardSetsJson>() {
    /**
     * Order matters: selectName returns these indices, and the when branches map them to mask bits
     * 1, 2, 4 and 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardSetId",
        "cardSetStatus",
        "newCardAnimationEnabled",
        "weight"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardSetId")
    @Volatile
    private var constructorRef: Constructor<PermanentCardSetsJson>? = null

    override fun fromJson(reader: JsonReader): PermanentCardSetsJson {
        reader.beginObject()
        var mask = -1
        var cardSetId: String? = null
        var cardSetStatus: String? = null
        var newCardAnimationEnabled: String? = null
        var weight: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardSetId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    cardSetStatus = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    newCardAnimationEnabled = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    weight = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key appeared; a key present with
        // a JSON null still clears its bit.
        if (mask == -16) {
            return PermanentCardSetsJson(cardSetId, cardSetStatus, newCardAnimationEnabled, weight)
        }
        // The volatile cache lets later calls skip the reflection; concurrent first calls may each
        // look the constructor up before one of them stores it.
        val constructor = constructorRef ?: PermanentCardSetsJson::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: input holding only cardSetId and weight leaves mask -10, so bits 2 and 4 stay
        // set and cardSetStatus and newCardAnimationEnabled take their null defaults; the last
        // null fills the marker parameter.
        return constructor.newInstance(cardSetId, cardSetStatus, newCardAnimationEnabled, weight, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PermanentCardSetsJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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

    override fun toString(): String = "GeneratedJsonAdapter(PermanentCardSetsJson)"
}
