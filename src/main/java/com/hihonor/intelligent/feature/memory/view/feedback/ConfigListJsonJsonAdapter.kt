/*
 * Reads and writes ConfigListJson for Moshi. fromJson matches names against a fixed options table,
 * records in a bitmask which fields were present, and then either calls the primary constructor or
 * a cached Kotlin defaults constructor. toJson always writes all three names.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigListJson>() {
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigListJson").append(')')
    }

    /**
     * The order here fixes the indices selectName returns: 0 configType, 1 configTarget, 2
     * configMeta.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configType", "configTarget",
        "configMeta")

    /**
     * One adapter serves all three fields, since each is a nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "configType")

    @Volatile
    private var constructorRef: Constructor<ConfigListJson>? = null

    public override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        // Starts with all bits set; reading field i clears bit i, so a still-set bit means that
        // field was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names and their values are skipped; a repeated known name overwrites
                    // the earlier value and clears the same bit again.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    configType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    configTarget = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    configMeta = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // With all three fields read, -1 loses its low three bits and becomes 0xfffffff8, so the
        // primary constructor can be used directly.
        if (mask0 == 0xfffffff8.toInt()) {
            return ConfigListJson(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta,
            )
        }
        // Kotlin's synthetic defaults constructor takes the mask, where a set bit means use the
        // declared default; it is looked up on first need and cached.
        val localConstructor: Constructor<ConfigListJson> = this.constructorRef
            ?: ConfigListJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(configType,
                configTarget, configMeta, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value: ConfigListJson?) {
        // A null value throws instead of writing JSON null; callers needing null wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configType")
        this.stringAdapter.toJson(writer, value.configType)
        writer.name("configTarget")
        this.stringAdapter.toJson(writer, value.configTarget)
        writer.name("configMeta")
        this.stringAdapter.toJson(writer, value.configMeta)
        writer.endObject()
    }
}
