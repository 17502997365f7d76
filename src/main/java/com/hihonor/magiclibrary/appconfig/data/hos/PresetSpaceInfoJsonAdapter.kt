/*
 * Reads and writes PresetSpaceInfo as a JSON object with the keys presetSpaceCode and configs, and
 * skips any other keys. fromJson records in a bitmask which of the two keys appeared. If both did,
 * it calls the primary constructor; otherwise it calls the Kotlin defaults constructor, which is
 * found once by reflection and cached in constructorRef.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetSpaceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PresetSpaceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode","configs")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "presetSpaceCode")

    /**
     * Adapts a java.util.List of PresentSpaceConfig, so each array element is handed to the
     * adapter Moshi resolves for PresentSpaceConfig.
     */
    private val configsAdapter: JsonAdapter<List<PresentSpaceConfig>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            PresentSpaceConfig::class.java), emptySet(), "configs")

    /**
     * Volatile, so a constructor found on one thread is seen by other threads; concurrent first
     * calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfo>? = null

    public override fun fromJson(reader: JsonReader): PresetSpaceInfo {
        var presetSpaceCode: String? = null
        var configs: List<PresentSpaceConfig>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    presetSpaceCode = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    configs = this.configsAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is ~0x3, which is reached only when both keys were read. With only
        // presetSpaceCode present, mask0 is 0xfffffffe, so bit 1 stays set and configs takes its
        // default.
        if (mask0 == 0xfffffffc.toInt()) {
            return PresetSpaceInfo(
                presetSpaceCode = presetSpaceCode,
                configs = configs
            )
        } else {
            val localConstructor: Constructor<PresetSpaceInfo> = this.constructorRef ?:
                PresetSpaceInfo::class.java.getDeclaredConstructor(String::class.java,
                MutableList::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            return localConstructor.newInstance(presetSpaceCode, configs, mask0, null)
        }
    }

    /**
     * Both keys are written even when a property is null; whether a null entry reaches the output
     * depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: PresetSpaceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        this.stringAdapter.toJson(writer, value_.presetSpaceCode)
        writer.name("configs")
        this.configsAdapter.toJson(writer, value_.configs)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfo").append(')')
    }
}
