/*
 * Converts RecallSourceInfoJson to and from a JSON object with two optional fields. fromJson
 * clears a bit in mask0 for each name it sees. It calls the plain constructor when both names were
 * present. Otherwise it calls Kotlin's defaults constructor with the mask, looked up by reflection
 * once and cached in constructorRef. Since both declared defaults are null, both paths produce the
 * same field values for the same input. toJson writes both names in a fixed order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION_ERROR",
    "DEPRECATION"
)
public class RecallSourceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfoJson>() {
    /**
     * Positions matter: index 0 maps to bit 1 of mask0 and index 1 to bit 2, matching the when
     * branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("recallSourceType", "hapSdkParams")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "recallSourceType")

    private val nullableHapSdkParamsJsonAdapter: JsonAdapter<HapSdkParamsJson?> =
        moshi.adapter(HapSdkParamsJson::class.java, emptySet(), "hapSdkParams")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race can only repeat
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecallSourceInfoJson>? = null

    override fun fromJson(reader: JsonReader): RecallSourceInfoJson {
        var recallSourceType: String? = null

        var hapSdkParams: HapSdkParamsJson? = null

        // All bits set means nothing seen yet; a set bit tells the defaults constructor to
        // substitute that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recallSourceType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    hapSdkParams = this.nullableHapSdkParamsJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with the low two bits cleared, so both names appeared; with only
        // recallSourceType present, mask0 is -3 and the reflective branch runs.
        return if (mask0 == -4) {
            RecallSourceInfoJson(
                recallSourceType,
                hapSdkParams
            )
        } else {
            // The parameter list must match the synthetic signature exactly: the two property
            // types, an int mask, then the marker type.
            val localConstructor: Constructor<RecallSourceInfoJson> =
                this.constructorRef ?: RecallSourceInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    HapSdkParamsJson::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which exists only to distinguish this
            // constructor's signature.
            localConstructor.newInstance(
                recallSourceType,
                hapSdkParams,
                mask0, /*DefaultConstructorMarker*/
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RecallSourceInfoJson?): Unit {
        if (value == null) {
            // Callers that may pass null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallSourceType")
        this.nullableStringAdapter.toJson(writer, value.recallSourceType)
        writer.name("hapSdkParams")
        this.nullableHapSdkParamsJsonAdapter.toJson(writer, value.hapSdkParams)
        writer.endObject()
    }

    /**
     * The capacity of 42 is 21 + 20 + 1, the exact length of the resulting text.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfoJson").append(')')
    }
}
