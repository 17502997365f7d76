/*
 * Converts FrequencyCtrlInfoList objects to and from JSON objects keyed frequencyCtrlId and
 * frequencyCtrlFlag, with one String adapter for both. fromJson records in a bit mask which keys
 * appeared. When both appeared it calls the primary constructor. Otherwise it calls a cached
 * reflective default-argument constructor, so Kotlin defaults fill only the absent properties.
 * toJson always writes both keys in the same order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FrequencyCtrlInfoListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FrequencyCtrlInfoList>() {
    /**
     * selectName returns a name's index in this list, or -1, so the when branches in fromJson must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlId", "frequencyCtrlFlag")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "frequencyCtrlId")

    /**
     * Looked up once by fromJson and reused; volatile so a constructor stored by one thread is
     * visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<FrequencyCtrlInfoList>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FrequencyCtrlInfoList").append(')')
    }

    override fun fromJson(reader: JsonReader): FrequencyCtrlInfoList {
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        // All bits start set. Bit 0 is cleared when frequencyCtrlId is read and bit 1 when
        // frequencyCtrlFlag is, even if the JSON value is null, so an explicit null is kept rather
        // than replaced by a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc; with only frequencyCtrlId present the mask is
        // 0xfffffffe, so the reflective path below runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return FrequencyCtrlInfoList(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<FrequencyCtrlInfoList> = this.constructorRef ?:
                FrequencyCtrlInfoList::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Set bits in the mask tell the synthetic constructor which parameters take their
        // defaults; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            frequencyCtrlId,
            frequencyCtrlFlag,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FrequencyCtrlInfoList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value_.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value_.frequencyCtrlFlag)
        writer.endObject()
    }
}
