/*
 * Converts FreqCtrlInfo to and from JSON with Moshi. While reading, it keeps a bit mask of the
 * properties it found. If both were present it calls the normal constructor. If either was missing
 * it calls, through reflection, the constructor that applies Kotlin defaults, and caches that
 * constructor for later calls.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [FreqCtrlInfo]
 */
class FreqCtrlInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreqCtrlInfo>() {

    /**
     * Index 0 is frequencyCtrlId and index 1 is frequencyCtrlFlag, matching the when branches and
     * the mask bits cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlId",
        "frequencyCtrlFlag")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "frequencyCtrlId")

    @Volatile
    private var constructorRef: Constructor<FreqCtrlInfo>? = null

    override fun fromJson(reader: JsonReader): FreqCtrlInfo {
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys present, the mask is -1 and ~1 and ~2 = -4, so no default is needed. With
        // only the id present, the mask stays -2; bit 1 is still set, so the flag takes its
        // default.
        if (mask == -4) {
            return FreqCtrlInfo(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag
            )
        }
        // Some properties are missing: go through the synthetic defaults constructor.
        val localConstructor: Constructor<FreqCtrlInfo> = this.constructorRef
            ?: FreqCtrlInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that only distinguishes the synthetic
        // defaults constructor.
        return localConstructor.newInstance(frequencyCtrlId, frequencyCtrlFlag, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrlInfo?) {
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

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("FreqCtrlInfo").append(')')
    }
}
