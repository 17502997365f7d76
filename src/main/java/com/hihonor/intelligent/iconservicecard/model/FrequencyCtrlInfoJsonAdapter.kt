/*
 * Reads and writes FrequencyCtrlInfo as a JSON object with two optional string keys,
 * "frequencyCtrlId" and "frequencyCtrlFlag". fromJson records in a bit mask which keys it saw and
 * chooses a constructor from that mask. It uses the plain constructor when both keys appeared, and
 * the reflective defaults constructor, cached in constructorRef, when either is missing. toJson
 * writes both names in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FrequencyCtrlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FrequencyCtrlInfo>() {
    private val options: JsonReader.Options =
              JsonReader.Options.of("frequencyCtrlId", "frequencyCtrlFlag")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "frequencyCtrlId")

    /**
     * Filled by the first fromJson call that needs defaults and reused after that; volatile makes
     * the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<FrequencyCtrlInfo>? = null

    override fun fromJson(reader: JsonReader): FrequencyCtrlInfo {
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        reader.beginObject()
        // Bit 0 stands for frequencyCtrlId and bit 1 for frequencyCtrlFlag; clearing a bit marks
        // that key as read, even when its value was a JSON null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here is stored as null and does not throw.
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: reading both keys clears bits 0 and 1 of -1, which gives 0xfffffffc. Reading
        // only frequencyCtrlFlag gives 0xfffffffd, with bit 0 still set, so frequencyCtrlId takes
        // its default.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are present.
            return FrequencyCtrlInfo(
                      frequencyCtrlId = frequencyCtrlId,
                    frequencyCtrlFlag = frequencyCtrlFlag
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<FrequencyCtrlInfo> = this.constructorRef ?:
                FrequencyCtrlInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The parameter types looked up must match the defaults constructor exactly:
                    // two strings, the int mask, then the marker type. Once found, the constructor
                    // is kept so later calls skip the reflective lookup.
                    this.constructorRef = it
                }
            // The mask is passed as the int argument, and the final null fills the marker slot.
            return localConstructor.newInstance(frequencyCtrlId, frequencyCtrlFlag, mask,
                null)
        }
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

    /**
     * 39 = 21 + 17 for "FrequencyCtrlInfo" + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FrequencyCtrlInfo").append(')')
    }
}
