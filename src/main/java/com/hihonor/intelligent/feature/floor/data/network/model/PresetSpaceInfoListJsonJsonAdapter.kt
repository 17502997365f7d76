/*
 * Converts PresetSpaceInfoListJson to and from a JSON object with Moshi. fromJson passes each
 * known key's value to a nested adapter built once at construction and records in a bit mask which
 * keys appeared. The mask then chooses between the plain constructor and the defaults-aware
 * synthetic one, which is looked up by reflection once and cached.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ktlint", "warnings")
class PresetSpaceInfoListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresetSpaceInfoListJson>() {
    /**
     * selectName yields 0 for presetSpaceCode, 1 for configs and -1 for any other key, matching
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode", "configs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "presetSpaceCode")

    private val nullableListOfConfigListJsonAdapter:
        JsonAdapter<List<ConfigListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ConfigListJson::class.java), emptySet(), "configs")

    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
    }

    override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
        var result0: String? = null
        var result1: List<ConfigListJson>? = null
        // All bits start set; bit 0 stands for presetSpaceCode and bit 1 for configs, and a bit
        // left set means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null and an absent
                    // key both give null here.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    result1 = nullableListOfConfigListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means every field was read, so no defaults are needed.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return PresetSpaceInfoListJson(
                presetSpaceCode = result0,
                configs = result1,
            )
        } else {
            // Example: an object holding only configs leaves mask0 at 0xFFFFFFFD, with bit 0 still
            // set, so the synthetic constructor applies presetSpaceCode's default; the final null
            // argument fills the marker parameter.
            val localConstructor: Constructor<PresetSpaceInfoListJson> = this.constructorRef ?:
            PresetSpaceInfoListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                result0,
                result1,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PresetSpaceInfoListJson?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Both names are written in a fixed order; whether a null value appears in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("presetSpaceCode")
        nullableStringAdapter.toJson(writer, value_.presetSpaceCode)
        writer.name("configs")
        nullableListOfConfigListJsonAdapter.toJson(writer, value_.configs)
        writer.endObject()
    }
}
