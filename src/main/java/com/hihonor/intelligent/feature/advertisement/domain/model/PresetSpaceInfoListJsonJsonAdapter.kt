/*
 * Reads and writes PresetSpaceInfoListJson with Moshi. It matches each key by its position in
 * options and hands the value to a string or list adapter. fromJson records which keys appeared in
 * a bitmask. When both keys were seen, it calls the primary constructor directly. Otherwise it
 * uses the Kotlin defaults constructor, found by reflection, so that missing fields take their
 * declared defaults. That constructor lookup is cached in a volatile field and shared across
 * calls.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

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
    /**
     * The order here is what selectName returns: 0 for presetSpaceCode and 1 for configs.
     * Reordering these names breaks the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode", "configs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "presetSpaceCode")

    private val nullableListOfConfigListJsonAdapter:
            JsonAdapter<List<ConfigListJson>?> = moshi.adapter<List<ConfigListJson>?>(Types.newParameterizedType(List::class.java, ConfigListJson::class.java), emptySet(), "configs")

    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

    override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
        var presetSpaceCode: String? = null
        var configs: List<ConfigListJson>? = null
        // All bits start set. Bit 0 is cleared when presetSpaceCode is read and bit 1 when configs
        // is read, so a bit still set marks a key missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means a name not in options; both the name and its whole value are
            // skipped so the reader stays aligned on the next key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    presetSpaceCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    configs = nullableListOfConfigListJsonAdapter.fromJson(reader)
                    mask0 = (mask0 and 0x00000002.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared, so both keys were present and no defaults
        // are needed. With only configs present the mask is 0xfffffffd, which fails this check and
        // takes the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PresetSpaceInfoListJson(
                    presetSpaceCode = presetSpaceCode,
                    configs = configs
            )
        } else {
            // Fetches the constructor that takes the fields, the mask and a marker, then caches
            // it. If two threads race, each stores an equivalent Constructor, so the only cost is
            // a repeated lookup.
            val localConstructor: Constructor<PresetSpaceInfoListJson> =
                    this.constructorRef ?:
            PresetSpaceInfoListJson::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the constructor which parameters to replace with their defaults. Both
            // default to null here, so the result matches the direct path.
            return localConstructor.newInstance(
                    presetSpaceCode,
                    configs,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PresetSpaceInfoListJson?) {
        if (value_ == null) {
            // A null value is rejected instead of being written as JSON null; nullSafe() wraps the
            // adapter to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        nullableStringAdapter.toJson(writer, value_.presetSpaceCode)
        writer.name("configs")
        nullableListOfConfigListJsonAdapter.toJson(writer, value_.configs)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
        }
    }
}
