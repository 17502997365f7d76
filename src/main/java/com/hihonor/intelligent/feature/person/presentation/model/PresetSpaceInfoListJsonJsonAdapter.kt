/*
 * Maps PresetSpaceInfoListJson to and from JSON with the keys presetSpaceCode and configs. The
 * code goes through a string adapter, and the list goes through an adapter Moshi builds for
 * List<ConfigListJson>, so each element uses whatever adapter Moshi has for that element type.
 * Reading tracks seen keys in a two-bit mask to choose between the plain constructor and a cached
 * reflective defaults constructor.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetSpaceInfoListJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PresetSpaceInfoListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode", "configs")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "presetSpaceCode")
    /**
     * Types.newParameterizedType keeps the element type, which a bare List class would lose.
     */
    private val configsAdapter: JsonAdapter<List<ConfigListJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ConfigListJson::class.java), emptySet(), "configs")

    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

    override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
        var result0: String? = null
        var result1: List<ConfigListJson>? = null
        // Bit 0 is presetSpaceCode and bit 1 is configs; both are set at the start.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    result1 = configsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits are cleared. For example, {"configs":[]} clears only bit 1,
        // giving 0xfffffffe, so the defaults constructor supplies presetSpaceCode.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters specified in the constructor are present.
            PresetSpaceInfoListJson(result0, result1)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PresetSpaceInfoListJson> =
                this.constructorRef ?:
                        PresetSpaceInfoListJson::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the erased signature looked up above (String, List, int mask,
            // marker), with the marker passed as null.
            localConstructor.newInstance(result0, result1, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PresetSpaceInfoListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        stringAdapter.toJson(writer, value.presetSpaceCode)
        // The key is always written, and a null list is handed to the list adapter rather than
        // skipped here.
        writer.name("configs")
        configsAdapter.toJson(writer, value.configs)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
    }
}
