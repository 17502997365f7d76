/*
 * Reads and writes RecallSourceInfoJson, whose two properties are optional and default to null.
 * fromJson records which keys appeared in a bitmask. When either key is missing, it calls the
 * Kotlin default-argument constructor through reflection so that the class's own defaults fill the
 * gaps. The constructor found by that lookup is cached for later calls.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

/**
 * JsonAdapter for RecallSourceInfoJson
 *
 */
class RecallSourceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "recallSourceType",
        "hapSdkParams"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "recallSourceType"
    )

    private val hapSdkParamsAdapter: JsonAdapter<HapSdkParamsJson?> = moshi.adapter(
        HapSdkParamsJson::class.java,
        emptySet(),
        "hapSdkParams"
    )

    /**
     * Volatile, so a constructor found on one thread is seen by others; two threads racing only
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecallSourceInfoJson>? = null

    override fun fromJson(reader: JsonReader): RecallSourceInfoJson {
        var recallSourceType: String? = null
        var hapSdkParams: HapSdkParamsJson? = null
        // All bits start set. Bit 0 stands for recallSourceType and bit 1 for hapSdkParams, and
        // each bit is cleared when its key is read, even if the value is JSON null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recallSourceType = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    hapSdkParams = hapSdkParamsAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc, so every value came from the JSON and the
        // plain constructor is enough. With only recallSourceType present the mask is 0xfffffffe;
        // bit 1 is still set, so hapSdkParams takes its default.
        return if (mask == 0xfffffffc.toInt()) {
            RecallSourceInfoJson(
                recallSourceType,
                hapSdkParams
            )
        } else {
            val localConstructor: Constructor<RecallSourceInfoJson> =
                this.constructorRef ?: run {
                    val type = RecallSourceInfoJson::class.java
                    val c = type.getDeclaredConstructor(String::class.java, HapSdkParamsJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
                    c
                }
            // Arguments follow the lookup's parameter order: the two values, then the mask, then
            // null for the marker parameter.
            localConstructor.newInstance(
                recallSourceType,
                hapSdkParams,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RecallSourceInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallSourceType")
        stringAdapter.toJson(writer, value.recallSourceType)
        writer.name("hapSdkParams")
        hapSdkParamsAdapter.toJson(writer, value.hapSdkParams)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfoJson")
            .append(')')
    }
}
