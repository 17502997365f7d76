/*
 * Converts PermanentSetJson to and from JSON with Moshi. All five fields share one nullable String
 * adapter, so an explicit JSON null is accepted for any of them. fromJson clears one mask bit for
 * each known key that appears. If every key appeared, it calls the public constructor; otherwise
 * it calls the cached default-argument constructor so that missing fields get their null defaults.
 * toJson writes the five fields in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PermanentSetJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSetJson>() {
    /**
     * The position of each name is the branch value in fromJson and also the index of the mask bit
     * that the branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "cardSetId",
        "newCardAnimationEnabled", "weight", "reportInfo")

    /**
     * One adapter serves all five fields because they share the same type and annotations.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "cardId")

    @Volatile
    private var constructorRef: Constructor<PermanentSetJson>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PermanentSetJson").append(')') }

    override fun fromJson(reader: JsonReader): PermanentSetJson {
        var cardId: String? = null
        var cardSetId: String? = null
        var newCardAnimationEnabled: String? = null
        var weight: String? = null
        var reportInfo: String? = null
        // A set bit marks a defaulted parameter that was absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    // cardId owns bit 0, cardSetId bit 1, newCardAnimationEnabled bit 2, weight
                    // bit 3 and reportInfo bit 4. A repeated key overwrites the value and clears
                    // the same bit again.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cardSetId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    newCardAnimationEnabled = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    weight = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    reportInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is 0xffffffe0, meaning all five low bits are cleared and every key was present. For
        // example, JSON with only cardId and weight leaves the mask at -10 (0xfffffff6), so the
        // else branch runs and the constructor fills the other three fields with null.
        return if (mask0 == (-32)) {
            PermanentSetJson(
                cardId = cardId,
                cardSetId = cardSetId,
                newCardAnimationEnabled = newCardAnimationEnabled,
                weight = weight,
                reportInfo = reportInfo
            )
        } else {
            // The signature is five Strings, the int mask and the marker type. The result is
            // cached for later calls.
            val localConstructor: Constructor<PermanentSetJson> = this.constructorRef ?:
                PermanentSetJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker parameter, which Kotlin passes as null in its own
            // default-argument calls.
            localConstructor.newInstance(cardId,
                cardSetId,
                newCardAnimationEnabled,
                weight,
                reportInfo,
                mask0,
                null)
        }
    }

    /**
     * Every property is written, including null ones. Whether a null value reaches the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PermanentSetJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        nullableStringAdapter.toJson(writer, value.cardId)
        writer.name("cardSetId")
        nullableStringAdapter.toJson(writer, value.cardSetId)
        writer.name("newCardAnimationEnabled")
        nullableStringAdapter.toJson(writer, value.newCardAnimationEnabled)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, value.weight)
        writer.name("reportInfo")
        nullableStringAdapter.toJson(writer, value.reportInfo)
        writer.endObject()
    }
}
