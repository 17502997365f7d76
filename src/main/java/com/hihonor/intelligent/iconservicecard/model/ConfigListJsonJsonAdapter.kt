/*
 * Reads and writes ConfigListJson as a JSON object with three optional string keys. fromJson
 * records in a bit mask which keys appeared. When all three appeared it calls the ordinary
 * constructor. Otherwise it passes the mask to Kotlin's defaults constructor, which is found by
 * reflection and cached in constructorRef, so each absent field takes its declared default. toJson
 * calls name for all three keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configType", "configTarget",
            "configMeta")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "configType")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; concurrent first
     * lookups each find a constructor that works the same.
     */
    @Volatile
    private var constructorRef: Constructor<ConfigListJson>? = null

    override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        reader.beginObject()
        // Every bit starts set. Reading configType, configTarget or configMeta clears bit 0, 1 or
        // 2. A bit still set tells the defaults constructor to use that parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is stored as null and still clears the bit, so that key counts
                    // as present.
                    configType = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    configTarget = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    configMeta = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: when all three keys are read, -1 loses its low three bits and becomes
        // 0xfffffff8. When only configType is read the mask is 0xfffffffe, so configTarget and
        // configMeta fall back to their defaults.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are present.
            return ConfigListJson(
                    configType = configType,
                    configTarget = configTarget,
                    configMeta = configMeta
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ConfigListJson> = this.constructorRef ?:
                ConfigListJson::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Storing the found constructor lets later objects with missing keys skip the
                    // reflective lookup.
                    this.constructorRef = it
                }
            // The mask is passed as the int argument, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(configType, configTarget, configMeta, mask,
                null)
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

    /**
     * 36 = 21 + 14 for "ConfigListJson" + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigListJson").append(')')
    }
}
