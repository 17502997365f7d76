/*
 * Converts between JSON objects and RecallSourceInfo for Moshi. fromJson reads recallSourceType as
 * a string and hands the hapSdkParams value to the HapSdkParams adapter obtained from Moshi. A
 * two-bit mask tracks which fields were present. If both were present, the plain constructor runs;
 * otherwise a cached defaults-aware constructor does. toJson writes both names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [RecallSourceInfo].
 */
internal class RecallSourceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfo>() {
    /**
     * Index 0 is recallSourceType and index 1 is hapSdkParams; fromJson's branches rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recallSourceType",
            "hapSdkParams")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "recallSourceType")

    /**
     * The nested object is parsed and written by whatever adapter Moshi resolves for HapSdkParams.
     */
    private val hapSdkParamsAdapter: JsonAdapter<HapSdkParams> =
            moshi.adapter(HapSdkParams::class.java, emptySet(), "hapSdkParams")

    @Volatile
    private var constructorRef: Constructor<RecallSourceInfo>? = null


    override fun fromJson(reader: JsonReader): RecallSourceInfo {
        var recallSourceType: String? = null
        var hapSdkParams: HapSdkParams? = null
        // Bits 1 and 2 are cleared when recallSourceType and hapSdkParams are read; any bit left
        // set means that parameter takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value lets unknown keys, including nested
                    // ones, pass without error.
                    reader.skipValue()
                }
                0 -> {
                    recallSourceType = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    hapSdkParams = hapSdkParamsAdapter.fromJson(reader)
                    mask = mask and 0x0000002.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are cleared, so both fields were present. An object with
        // only recallSourceType gives 0xfffffffe and uses the constructor below.
        if (mask == 0xfffffffc.toInt()) {
            return RecallSourceInfo(
                    recallSourceType = recallSourceType,
                    hapSdkParams = hapSdkParams
                    )
        }
        // The Int mask and marker parameters make the constructor apply defaults for parameters
        // whose bit is set; both defaults are null.
        val localConstructor: Constructor<RecallSourceInfo> = this.constructorRef ?:
                RecallSourceInfo::class.java.getDeclaredConstructor(String::class.java,
                HapSdkParams::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                recallSourceType,
                hapSdkParams,
                mask,
                null
                )
    }

    /**
     * Null input throws; otherwise both names are written, and null fields are emitted or dropped
     * according to serializeNulls.
     */
    override fun toJson(writer: JsonWriter, `value`: RecallSourceInfo?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallSourceType")
        stringAdapter.toJson(writer, `value`.recallSourceType)
        writer.name("hapSdkParams")
        hapSdkParamsAdapter.toJson(writer, `value`.hapSdkParams)
        writer.endObject()
    }

    /**
     * 38 is the length of GeneratedJsonAdapter(RecallSourceInfo).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfo").append(')') }
}
