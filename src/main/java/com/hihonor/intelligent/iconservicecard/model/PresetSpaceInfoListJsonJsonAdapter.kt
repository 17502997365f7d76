/*
 * Converts PresetSpaceInfoListJson to and from a JSON object with the keys presetSpaceCode and
 * configs. fromJson reads each known key through its own adapter and clears that key's bit in a
 * mask. When both keys were seen, the constructor is called directly. Otherwise a cached
 * default-argument constructor is invoked by reflection with the mask, so any missing property
 * takes its declared default.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetSpaceInfoListJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<PresetSpaceInfoListJson>() {
    private val options = JsonReader.Options.of("presetSpaceCode", "configs")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
        "presetSpaceCode"
    )

    /**
     * Built for the parameterized type List<ConfigListJson>, so each element goes to whatever
     * adapter Moshi resolves for ConfigListJson.
     */
    private val nullableListOfConfigListJsonAdapter =
        moshi.adapter<List<ConfigListJson>>(Types.newParameterizedType(MutableList::class.java,
            ConfigListJson::class.java
        ),
            emptySet(),
            "configs"
        )

    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? =
        null

    public override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
        reader.beginObject()
        var presetSpaceCode: String? = null
        var configs: List<ConfigListJson>? = null
        // Bit 0 tracks presetSpaceCode and bit 1 tracks configs; a bit that is still set means its
        // key never appeared.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    presetSpaceCode = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv() as Int)
                }
                1 -> {
                    configs = this.nullableListOfConfigListJsonAdapter.fromJson(reader)
                    mask = mask and (2.inv() as Int)
                }
            }
        }
        reader.endObject()
        // With only configs present the mask is -1 & -3 = -3, not -4. The reflective path then
        // runs, and bit 0 makes Kotlin default presetSpaceCode.
        if (mask == -4) {
            return PresetSpaceInfoListJson(presetSpaceCode, configs)
        }
        var localConstructor: Constructor<PresetSpaceInfoListJson>? =
            this.constructorRef
        if (localConstructor == null) {
            // The parameter types must match the JVM signature of the synthetic constructor: both
            // properties, then the int mask, then the marker type. MutableList::class.java
            // resolves to java.util.List here.
            localConstructor = PresetSpaceInfoListJson::class.java.getDeclaredConstructor(*arrayOf(
                String::class.java,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            )
            this.constructorRef = localConstructor
        }
        val newInstance = localConstructor.newInstance(*arrayOf(presetSpaceCode,
            configs,
            mask,
            null
        )
        )
        return newInstance
    }

    public override fun toJson(writer: JsonWriter, value: PresetSpaceInfoListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        this.nullableStringAdapter.toJson(writer, value.presetSpaceCode)
        writer.name("configs")
        this.nullableListOfConfigListJsonAdapter.toJson(writer, value.configs)
        writer.endObject()
    }

    public override fun toString(): String {
        val stringBuilder = StringBuilder(45)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("PresetSpaceInfoListJson")
            .append(')')
        return stringBuilder.toString()
    }
}
