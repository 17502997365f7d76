/*
 * Converts PresetSpaceInfoListJson to and from JSON with the keys presetSpaceCode and configs,
 * reading the list through a Moshi adapter built for List<ConfigListJson>. fromJson clears one
 * mask bit for each key it sees. When both keys were seen it calls the constructor directly;
 * otherwise it calls the cached default-argument constructor with the mask, so absent properties
 * take their defaults.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetSpaceInfoListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PresetSpaceInfoListJson>() {
    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode", "configs")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "presetSpaceCode")

    /**
     * The parameterized type keeps the element type, so each list item is read through the adapter
     * for ConfigListJson.
     */
    private val listOfConfigListJsonAdapter: JsonAdapter<List<ConfigListJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ConfigListJson::class.java), emptySet(), "configs")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
        reader.beginObject()
        var presetSpaceCode: String? = null
        var configs: List<ConfigListJson>? = null
        var _mask0 = -1
        while (reader.hasNext()) { 
            when (reader.selectName(options)) {
                0 -> {
                    presetSpaceCode = stringAdapter.fromJson(reader)
                    // Bit 0 belongs to presetSpaceCode and bit 1 to configs, matching the order of
                    // the constructor parameters.
                    _mask0 = _mask0 and 0xfffffffe.toInt() 
                }
                1 -> {
                    configs = listOfConfigListJsonAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt() 
                }
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both clear. Example: {"configs":[]} leaves the mask at
        // 0xfffffffd with bit 0 still set, so the reflective path runs and presetSpaceCode takes
        // its default.
        return if (_mask0 == 0xfffffffc.toInt()) {
            PresetSpaceInfoListJson(
                presetSpaceCode = presetSpaceCode,
                configs = configs,
            )
        } else {
            // A missing field is filled in by the synthetic constructor that applies the defaults.
            val _constructorMask = _mask0
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PresetSpaceInfoListJson> = this.constructorRef ?:
                PresetSpaceInfoListJson::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                presetSpaceCode,
                configs,
                _constructorMask,
                null,
            )
        }
    }

    /**
     * Null input throws NullPointerException; otherwise both keys are written in the same order as
     * in options.
     */
    override fun toJson(writer: JsonWriter, json: PresetSpaceInfoListJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        stringAdapter.toJson(writer, json.presetSpaceCode)
        writer.name("configs")
        listOfConfigListJsonAdapter.toJson(writer, json.configs)
        writer.endObject()
    }
}
