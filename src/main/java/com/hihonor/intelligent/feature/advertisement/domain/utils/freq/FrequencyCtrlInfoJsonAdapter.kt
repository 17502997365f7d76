/*
 * Reads and writes FrequencyCtrlInfo, whose two keys are optional and whose constructor parameters
 * both have defaults. fromJson tracks which keys it read in mask0, where each key clears its own
 * bit and a set bit marks a parameter that takes its default. With both keys present it calls the
 * constructor directly. Otherwise it calls the Kotlin defaults constructor, which takes the
 * values, the mask and a marker; that constructor is found once by reflection and cached in
 * constructorRef.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FrequencyCtrlInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<FrequencyCtrlInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlId",
        "frequencyCtrlFlag",
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "frequencyCtrlId")

    /**
     * Volatile so a constructor looked up on one thread is visible to others; a race only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FrequencyCtrlInfo>? = null

    override fun toString() = buildString(39) {
        append("GeneratedJsonAdapter(").append("FrequencyCtrlInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): FrequencyCtrlInfo {
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        // All bits start set, so every parameter takes its default until its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    // Clears bit 0 for frequencyCtrlId, turning -1 into -2; a JSON null still
                    // clears the bit, so the read null is passed on instead of the default.
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    // Clears bit 1 for frequencyCtrlFlag; with both keys read, the mask goes from
                    // -1 to -2 to -4.
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Both fields were present, so no defaults are needed.
        return if (mask0 == -0x4) {
            FrequencyCtrlInfo(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag,
            )
        } else {
            // Looks up the constructor taking two Strings, the int mask and the marker type.
            // Example: only frequencyCtrlId present gives mask0 -3, with bit 1 still set, so
            // frequencyCtrlFlag takes its default.
            val localConstructor = constructorRef ?: FrequencyCtrlInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // The trailing null fills the marker slot.
            localConstructor.newInstance(
                frequencyCtrlId,
                frequencyCtrlFlag,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, info: FrequencyCtrlInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, info.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, info.frequencyCtrlFlag)
        writer.endObject()
    }
}
