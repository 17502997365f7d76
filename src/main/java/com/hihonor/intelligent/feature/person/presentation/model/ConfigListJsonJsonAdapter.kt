/*
 * Converts ConfigListJson to and from JSON with Moshi. fromJson matches the three field names
 * through a prebuilt options table and records which fields appeared in a bit mask. It then builds
 * the object through either the primary constructor or Kotlin's synthetic defaults constructor.
 * toJson writes all three fields in a fixed order.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigListJson>() {
    /**
     * The order here fixes the indices that selectName returns (0 configType, 1 configTarget, 2
     * configMeta), and the when branches below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configType", "configTarget",
        "configMeta")

    /**
     * One String adapter serves all three fields because they share a type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "configType")

    /**
     * Holds the defaults constructor once it has been looked up; volatile so other threads see it,
     * and a race between them at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ConfigListJson>? = null
    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(ConfigListJson)": 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ConfigListJson").append(')') }

    override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        // Starts with every bit set; each field name found clears its own bit (bit 0, 1 or 2),
        // even when its JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    configType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    configTarget = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    configMeta = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // All three names present gives -1 & ~1 & ~2 & ~4 = -8, so the primary constructor
        // receives every parsed value.
        if (mask0 == -8) {
            return ConfigListJson(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta
            )
        } else {
            // Example: only configType present leaves mask -2, whose set bits 1 and 2 make the
            // synthetic constructor fill configTarget and configMeta with their declared defaults.
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef
                ?: ConfigListJson::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    configType,
                    configTarget,
                    configMeta,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ConfigListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is always emitted, but whether a null field appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("configType")
        this.stringAdapter.toJson(writer, value_.configType)
        writer.name("configTarget")
        this.stringAdapter.toJson(writer, value_.configTarget)
        writer.name("configMeta")
        this.stringAdapter.toJson(writer, value_.configMeta)
        writer.endObject()
    }
}
