/*
 * Converts PresetSpaceInfoListJson to and from JSON with Moshi, passing each of the two values to
 * a nullable child adapter. fromJson records in a bitmask which keys it read. When both keys were
 * read it calls the primary constructor. Otherwise it calls the Kotlin default-argument
 * constructor, found by reflection and cached, so the missing fields take their declared defaults.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PresetSpaceInfoListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresetSpaceInfoListJson>() {
    /**
     * The index order matches the branches in fromJson: 0 is presetSpaceCode, 1 is configs, and
     * selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("presetSpaceCode", "configs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "presetSpaceCode")

    private val nullableListOfConfigListJsonAdapter: JsonAdapter<List<ConfigListJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ConfigListJson::class.java),
            emptySet(),
            "configs"
        )

    /**
     * Volatile so a constructor looked up on one thread is visible to the others; if two threads
     * race, each may repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
    }

    override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson? {
        var presetSpaceCode: String? = null
        var configs: List<ConfigListJson>? = null
        // Starts with every bit set, and a bit still set means its parameter was not read; a key
        // holding an explicit JSON null still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    presetSpaceCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    configs = nullableListOfConfigListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with only configs present the mask is -1 with bit 1 cleared, 0xFFFFFFFD, so
        // this test fails and presetSpaceCode takes its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters have been observed, so call the unmasked constructor.
            return PresetSpaceInfoListJson(
                presetSpaceCode = presetSpaceCode,
                configs = configs,
            )
        }
        val constructor = this.constructorRef ?: PresetSpaceInfoListJson::class.java.getDeclaredConstructor(
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; each set bit in mask0 tells the
        // constructor to use the default for that argument.
        return constructor.newInstance(
            presetSpaceCode,
            configs,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PresetSpaceInfoListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("presetSpaceCode")
        nullableStringAdapter.toJson(writer, value_.presetSpaceCode)
        writer.name("configs")
        nullableListOfConfigListJsonAdapter.toJson(writer, value_.configs)
        writer.endObject()
    }
}
