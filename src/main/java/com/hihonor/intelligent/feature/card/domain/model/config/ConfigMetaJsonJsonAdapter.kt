/*
 * Maps ConfigMetaJson to and from a JSON object keyed ruleType, calDayExpoCtrCnt and maxNum, with
 * one String adapter from the given Moshi serving all three values. Parsing walks the keys in
 * whatever order they come, drops unrecognised ones and records each recognised key by clearing
 * its bit in mask0. Clearing all of the low three bits lets it call the constructor directly. Any
 * missing key sends it through the cached synthetic defaults constructor, so absent values take
 * their declared defaults.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConfigMetaJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigMetaJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ruleType", "calDayExpoCtrCnt",
        "maxNum")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "ruleType")

    @Volatile
    private var constructorRef: Constructor<ConfigMetaJson>? = null

    override fun fromJson(reader: JsonReader): ConfigMetaJson {
        var ruleType: String? = null
        var calDayExpoCtrCnt: String? = null
        var maxNum: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ruleType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    calDayExpoCtrCnt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maxNum = stringAdapter.fromJson(reader)
                    // After all three keys, mask0 is -1 & ~1 & ~2 & ~4 = -8, the value checked
                    // below.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffff8.toInt()) {
            ConfigMetaJson(
                ruleType = ruleType,
                calDayExpoCtrCnt = calDayExpoCtrCnt,
                maxNum = maxNum
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ConfigMetaJson> =
                this.constructorRef ?: ConfigMetaJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // A JSON body of only {"maxNum":"5"} arrives here with mask0 = -5, so ruleType and
            // calDayExpoCtrCnt come from their defaults.
            localConstructor.newInstance(
                ruleType,
                calDayExpoCtrCnt,
                maxNum,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all three keys in fixed order whether or not their values are null; a null
     * ConfigMetaJson is rejected with NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value: ConfigMetaJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleType")
        stringAdapter.toJson(writer, value.ruleType)
        writer.name("calDayExpoCtrCnt")
        stringAdapter.toJson(writer, value.calDayExpoCtrCnt)
        writer.name("maxNum")
        stringAdapter.toJson(writer, value.maxNum)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfigMetaJson)"
}
