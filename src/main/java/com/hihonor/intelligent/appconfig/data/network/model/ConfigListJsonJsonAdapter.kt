/*
 * Converts a ConfigListJson to and from a JSON object with the string keys configType,
 * configTarget and configMeta. While reading, it records which keys were present in a bitmask. If
 * all three were seen, it builds the object through the normal constructor; otherwise it uses the
 * constructor that takes the mask, so absent keys get the class's own defaults. That second
 * constructor is found by reflection on first need and cached in a volatile field shared across
 * calls. Writing emits the three keys in a fixed order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON Adapter for [ConfigListJson].
 * Handles serialization and deserialization of ConfigListJson from JSON.
 */
class ConfigListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigListJson>() {
    
    companion object {
        // Field names as they appear in JSON
        private const val CONFIG_TYPE_FIELD = "configType"
        private const val CONFIG_TARGET_FIELD = "configTarget"
        private const val CONFIG_META_FIELD = "configMeta"
    }

    /**
     * Positions 0, 1 and 2 here map to the when branches in fromJson and to mask bits 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        CONFIG_TYPE_FIELD, CONFIG_TARGET_FIELD, CONFIG_META_FIELD
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), CONFIG_TYPE_FIELD)

    // Cached synthetic constructor that fills in default values
    @Volatile
    private var constructorRef: Constructor<ConfigListJson>? = null
    
    override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        // Cleared bits mark the fields that were present in the JSON
        var mask = -1
        
        reader.beginObject()
        
        // Unmatched keys are skipped; a repeated key overwrites the earlier value and clears the
        // same bit again, which changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configType = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 to record that configType was present, even if its JSON value
                    // was null.
                    mask = mask and 1.inv()
                }
                1 -> {
                    configTarget = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    configMeta = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                else -> {
                    // Unknown field, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        reader.endObject()
        
        // -8 is -1 with bits 0, 1 and 2 cleared, meaning all three keys were read and no defaults
        // are needed.
        if (mask == -8) {
            return ConfigListJson(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta
            )
        }
        // Concurrent first calls may each perform the lookup; the volatile field keeps the last
        // one written, and every lookup yields the same constructor.
        val localConstructor: Constructor<ConfigListJson> = this.constructorRef
            ?: ConfigListJson::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Set bits tell the constructor which arguments to replace with defaults. For JSON holding
        // only configType, mask is -2, so configTarget and configMeta are defaulted; the final
        // null fills the marker parameter.
        return localConstructor.newInstance(configType, configTarget, configMeta, mask, null)
    }
    
    override fun toJson(writer: JsonWriter, value: ConfigListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        writer.beginObject()
        
        writer.name(CONFIG_TYPE_FIELD)
        nullableStringAdapter.toJson(writer, value.configType)
        
        writer.name(CONFIG_TARGET_FIELD)
        nullableStringAdapter.toJson(writer, value.configTarget)
        
        writer.name(CONFIG_META_FIELD)
        nullableStringAdapter.toJson(writer, value.configMeta)
        
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigListJson)"
    }
}
