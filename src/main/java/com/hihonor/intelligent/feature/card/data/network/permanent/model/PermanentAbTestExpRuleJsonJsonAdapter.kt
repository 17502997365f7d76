/*
 * Converts the A/B test experiment rule object between JSON and PermanentAbTestExpRuleJson using
 * Moshi, with one String adapter shared by both keys. fromJson records in a bit mask which of
 * expGroupId and expConfCode appeared. It then builds the object through its plain constructor
 * when both did, or through the cached default-arguments constructor otherwise. toJson writes the
 * two keys back in the same fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PermanentAbTestExpRuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentAbTestExpRuleJson>() {
    /**
     * selectName returns the position in this list, so index 0 maps to mask bit 1 and index 1 to
     * mask bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expGroupId", "expConfCode")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expGroupId")
    @Volatile
    private var constructorRef: Constructor<PermanentAbTestExpRuleJson>? = null

    override fun fromJson(reader: JsonReader): PermanentAbTestExpRuleJson {
        reader.beginObject()
        var mask = -1
        var expGroupId: String? = null
        var expConfCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    expGroupId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    expConfCode = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading both keys clears bits 1 and 2 of -1, giving -4. With only expGroupId present the
        // mask stays -2, so the reflective path below runs, and the still-set bit 2 makes the
        // Kotlin default-arguments constructor use the default for expConfCode.
        if (mask == -4) {
            return PermanentAbTestExpRuleJson(expGroupId, expConfCode)
        }
        val constructor = constructorRef ?: PermanentAbTestExpRuleJson::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return constructor.newInstance(expGroupId, expConfCode, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PermanentAbTestExpRuleJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expGroupId")
        stringAdapter.toJson(writer, value.expGroupId)
        writer.name("expConfCode")
        stringAdapter.toJson(writer, value.expConfCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PermanentAbTestExpRuleJson)"
}
