/*
 * Reads and writes ConfigListJson as a JSON object with the keys configType, configTarget and
 * configMeta, all three handled by one shared String adapter from the given Moshi. fromJson
 * accepts keys in any order, skips unknown ones, lets a repeated key overwrite the earlier value,
 * and clears one mask bit per key read. When every key appeared it calls the constructor directly;
 * otherwise it passes the mask to Kotlin's synthetic defaults constructor, looked up once and
 * cached.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConfigListJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigListJson>() {
    /**
     * Position in this list is the index selectName returns, so it must track the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configType", "configTarget",
        "configMeta")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "configType")

    @Volatile
    private var constructorRef: Constructor<ConfigListJson>? = null

    override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configType = stringAdapter.fromJson(reader)
                    // Bits 0, 1 and 2 stand for the three parameters; for example, reading only
                    // configType leaves -1 and 0xfffffffe, which is -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    configTarget = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    configMeta = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 (0xfffffff8) means all three bits are cleared, so no parameter needs its default.
        return if (mask0 == 0xfffffff8.toInt()) {
            ConfigListJson(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta
            )
        } else {
            // The signature is the three Strings plus the int mask and a marker argument; a set
            // mask bit makes that parameter use its default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ConfigListJson> =
                this.constructorRef ?: ConfigListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                configType,
                configTarget,
                configMeta,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configType")
        stringAdapter.toJson(writer, value.configType)
        writer.name("configTarget")
        stringAdapter.toJson(writer, value.configTarget)
        writer.name("configMeta")
        stringAdapter.toJson(writer, value.configMeta)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfigListJson)"
}
