/*
 * Converts PermanentFreqCtrl to and from a JSON object with the keys frequencyCtrlId,
 * frequencyCtrlFlag and freqCtrlDistinctFieldPath. fromJson records each key it reads in a
 * bitmask. It then uses the primary constructor when all three appeared, or a cached reflective
 * defaults constructor otherwise. toJson writes the three keys in a fixed order through the
 * class's getters.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentFreqCtrlJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentFreqCtrl>() {
    /**
     * Indexes 0 to 2 here drive the when branches and the mask bits in fromJson, so the two must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlId", "frequencyCtrlFlag",
        "freqCtrlDistinctFieldPath"
    )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "frequencyCtrlId")

    /**
     * Filled on the first object with a missing key and reused after that; volatile publishes it
     * to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentFreqCtrl>? = null

    /**
     * Decode a value from [reader].
     */
    override fun fromJson(reader: JsonReader): PermanentFreqCtrl {
        reader.beginObject()
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        var freqCtrlDistinctFieldPath: String? = null
        // Each bit still set marks a property absent from the JSON, left to its default value.
        var mask0 = -1
        // Unknown keys are skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    freqCtrlDistinctFieldPath = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared. Example: JSON with only frequencyCtrlFlag leaves -1 &
        // ~2 = -3. The defaults constructor is then called with mask -3, which gives null for the
        // other two properties.
        return if (mask0 == -8) {
            PermanentFreqCtrl(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag,
                freqCtrlDistinctFieldPath = freqCtrlDistinctFieldPath
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PermanentFreqCtrl> = this.constructorRef ?:
                    PermanentFreqCtrl::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
            // Arguments follow the declared parameter types: three strings, the int mask, then
            // null for the marker parameter.
            localConstructor.newInstance(
                frequencyCtrlId,
                frequencyCtrlFlag,
                freqCtrlDistinctFieldPath,
                mask0,
                null
            )
        }
    }

    /**
     * Encode a value to [writer].
     */
    override fun toJson(writer: JsonWriter, value: PermanentFreqCtrl?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value.getFrequencyCtrlId())
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value.getFrequencyCtrlFlag())
        writer.name("freqCtrlDistinctFieldPath")
        stringAdapter.toJson(writer, value.getFreqCtrlDistinctFieldPath())
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 39 is the exact result length: 21 for the prefix, 17 for the class name and 1
        // for the closing parenthesis.
        return StringBuilder(39)
            .append("GeneratedJsonAdapter(").append("PermanentFreqCtrl")
            .append(')')
            .toString()
    }
}
