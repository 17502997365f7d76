/*
 * Reads and writes PresetSpaceInfoListJson as a JSON object holding presetSpaceCode, a string, and
 * configs, a list whose items go through the adapter Moshi resolves for ConfigListJson. fromJson
 * skips unknown keys, keeps the last value for a repeated key, and records in a bit mask which of
 * the two keys appeared. When both appeared, it calls the constructor directly. Otherwise it
 * passes the mask to Kotlin's default-argument constructor, so missing fields take their declared
 * null defaults.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetSpaceInfoListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresetSpaceInfoListJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("presetSpaceCode", "configs")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "presetSpaceCode")

    /**
     * Built once from a parameterized List type, so the element type is still known when Moshi
     * looks up the adapter.
     */
    private val configsAdapter: JsonAdapter<List<ConfigListJson>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ConfigListJson::class.java),
        emptySet(),
        "configs",
    )

    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
    }

    override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
        reader.beginObject()
        var presetSpaceCode: String? = null
        var configModels: List<ConfigListJson>? = null
        // Bit 0 stands for presetSpaceCode and bit 1 for configs. A bit still set after the loop
        // means that key never appeared.
        var maskValue = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                presetSpaceCode = stringAdapter.fromJson(reader)
                    maskValue = maskValue and 0xfffffffe.toInt()
                }

                1 -> {
                    configModels = configsAdapter.fromJson(reader)
                    maskValue = maskValue and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing both bits leaves 0xfffffffc. With only configs present, the mask is 0xfffffffd
        // and presetSpaceCode falls back to null.
        return if (maskValue == 0xfffffffc.toInt()) {
            PresetSpaceInfoListJson(presetSpaceCode, configModels)
        } else {
            // The parameter types must match the data class order, String then List, followed by
            // the mask and the marker, or the lookup fails.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PresetSpaceInfoListJson> = constructorRef
                ?: PresetSpaceInfoListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            localConstructor.newInstance(
                presetSpaceCode,
                configModels,
                maskValue,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PresetSpaceInfoListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        stringAdapter.toJson(writer, value_.presetSpaceCode)
        writer.name("configs")
        configsAdapter.toJson(writer, value_.configs)
        writer.endObject()
    }
}
