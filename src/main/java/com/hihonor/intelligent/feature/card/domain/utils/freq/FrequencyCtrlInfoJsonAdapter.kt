/*
 * Reads and writes FrequencyCtrlInfo, whose two properties both have defaults. fromJson tracks
 * which names appeared by clearing bits in an int mask. If both names appeared, it calls the
 * primary constructor directly. Otherwise it calls Kotlin's defaults constructor through
 * reflection and passes the mask, so each absent property takes its declared default. That
 * constructor is looked up once and then cached in a volatile field.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FrequencyCtrlInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FrequencyCtrlInfo>() {
    /**
     * Racing threads may each look the constructor up. They get equivalent Constructor objects, so
     * a later write only replaces an earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<FrequencyCtrlInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlId",
        "frequencyCtrlFlag")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "frequencyCtrlId")

    override fun fromJson(reader: JsonReader): FrequencyCtrlInfo {
        // Each bit that stays set marks a property that was absent and takes its default
        var mask0 = -1
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    // Clearing bit 0 marks frequencyCtrlId as read, even when the JSON value was
                    // null.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is every bit set except bits 0 and 1, meaning both names were read: -1 and ~1 gives
        // -2, then -2 and ~2 gives -4.
        if (mask0 == -4) {
            return FrequencyCtrlInfo(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag
            )
        }
        // The lookup matches the defaults constructor signature: the two Strings, the int mask,
        // then the marker type.
        val localConstructor: Constructor<FrequencyCtrlInfo> = this.constructorRef
            ?: FrequencyCtrlInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With only frequencyCtrlFlag present, mask0 is -1 and ~2 = -3. Bit 0 is still set, so
        // frequencyCtrlId takes its default of null.
        return localConstructor.newInstance(frequencyCtrlId, frequencyCtrlFlag, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: FrequencyCtrlInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FrequencyCtrlInfo").append(')')
    }
}
