/*
 * Converts ConfigListJson to and from JSON with the keys configType, configTarget and configMeta,
 * all read and written through one nullable String adapter. While reading, a bitmask records which
 * keys appeared. If all three did, the public constructor is called. Otherwise a reflective call
 * to the Kotlin defaults constructor lets the absent properties take their declared defaults, and
 * that constructor is looked up once and cached for later calls. Unknown keys are skipped, and
 * toJson writes the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Config list json json adapter
 *
 * @property options
 * @property nullableStringAdapter
 */
internal class ConfigListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigListJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("configType", "configTarget", "configMeta")

    private val nullableStringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "configType")

    /**
     * Cache for the defaults constructor. It is volatile so that a lookup stored by one thread is
     * seen by the others; a race between threads only repeats the lookup.
     */
    @Volatile

    private var constructorRef: Constructor<ConfigListJson>? = null

    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        // Each cleared bit marks a property read from the json
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    configTarget = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    configMeta = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three bits cleared means every key was present. Example: reading only configType
        // gives mask0 = -1 and ~1 = -2 (0xfffffffe). Bits 1 and 2 are still set, so the else
        // branch runs and configTarget and configMeta get their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return ConfigListJson(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta,
            )
        } else {
            // The parameter list mirrors the synthetic constructor: the three properties, then the
            // int mask whose set bits select defaults, then the marker type.
            val localConstructor: Constructor<ConfigListJson> =
                constructorRef ?: ConfigListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                configType,
                configTarget,
                configMeta,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configType")
        nullableStringAdapter.toJson(writer, value.configType)
        writer.name("configTarget")
        nullableStringAdapter.toJson(writer, value.configTarget)
        writer.name("configMeta")
        nullableStringAdapter.toJson(writer, value.configMeta)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("ConfigListJson").append(')')
        }
}
