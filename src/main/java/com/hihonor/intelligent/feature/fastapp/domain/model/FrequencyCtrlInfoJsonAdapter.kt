/*
 * Converts FrequencyCtrlInfo to and from a JSON object with the keys frequencyCtrlId and
 * frequencyCtrlFlag, both read and written through one nullable String adapter from Moshi.
 * fromJson records in a bitmask which keys appeared, and that mask picks the constructor, while
 * toJson writes both names on every call.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @Desc FrequencyCtrlInfo moshi adapter
 */
class FrequencyCtrlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FrequencyCtrlInfo>() {

    /**
     * selectName returns 0 for frequencyCtrlId, 1 for frequencyCtrlFlag and -1 for any other key.
     */
    private val options = JsonReader.Options.of(
        "frequencyCtrlId",
        "frequencyCtrlFlag")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
            "frequencyCtrlId")

    @Volatile
    private var constructorRef: Constructor<FrequencyCtrlInfo>? = null

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("FrequencyCtrlInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FrequencyCtrlInfo {
        // Presence mask that starts with every bit set. Reading a key clears its bit, bit 0 for
        // frequencyCtrlId and bit 1 for frequencyCtrlFlag, even when the JSON value is null.
        var index = -1

        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlId = nullableStringAdapter.fromJson(reader)
                    index = index and (0x1).inv() }
                1 -> {
                    frequencyCtrlFlag = nullableStringAdapter.fromJson(reader)
                    index = index and (0x2).inv() }
                -1 -> {
                    reader.skipName()
                    reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xfffffffc (-4) means both bits were cleared, so every argument came from the JSON and
        // the primary constructor is enough.
        return if (index == 0xfffffffc.toInt()) {
            FrequencyCtrlInfo(
                frequencyCtrlId,
                frequencyCtrlFlag)
        } else {
            // Otherwise the mask goes to the Kotlin defaults constructor, whose set bits choose
            // default values. For example, if only frequencyCtrlId is present the mask is -2, so
            // frequencyCtrlFlag takes its default. The trailing null fills the marker parameter.
            val localConstructor: Constructor<FrequencyCtrlInfo> = constructorRef
                ?: FrequencyCtrlInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            localConstructor.newInstance(
                frequencyCtrlId,
                frequencyCtrlFlag,
                index,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: FrequencyCtrlInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlId")
        nullableStringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        nullableStringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.endObject()
    }

}
