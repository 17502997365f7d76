/*
 * Converts a ConfigMetaJson to and from a JSON object with the string keys ruleType,
 * calDayExpoCtrCnt and strategy. fromJson clears one bit of a mask per key it meets. It then calls
 * the primary constructor when every key was seen, or a reflected default-filling constructor that
 * receives the mask when any key is missing. That constructor is cached in a volatile field after
 * its first lookup. toJson writes all three keys in fixed order through one shared string adapter.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON Adapter for [ConfigMetaJson] data class.
 * Handles serialization and deserialization of the ConfigMetaJson data class from JSON.
 */
class ConfigMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigMetaJson>() {
    
    companion object {
        // Field names as they appear in JSON
        private const val RULE_TYPE_FIELD = "ruleType"
        private const val CAL_DAY_EXPO_CTR_CNT_FIELD = "calDayExpoCtrCnt"
        private const val STRATEGY_FIELD = "strategy"
    }

    /**
     * Option indices 0, 1 and 2 correspond to mask bits 1, 2 and 4 cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        RULE_TYPE_FIELD, CAL_DAY_EXPO_CTR_CNT_FIELD, STRATEGY_FIELD
    )

    /**
     * Used for all three fields, since each is a nullable string.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), RULE_TYPE_FIELD)

    // Cached synthetic constructor that fills in default values
    @Volatile
    private var constructorRef: Constructor<ConfigMetaJson>? = null
    
    override fun fromJson(reader: JsonReader): ConfigMetaJson {
        var ruleType: String? = null
        var calDayExpoCtrCnt: String? = null
        var strategy: String? = null
        // Cleared bits mark the fields that were present in the JSON
        var mask = -1
        
        reader.beginObject()
        
        while (reader.hasNext()) {
            // Unknown keys are skipped; a duplicate key replaces the earlier value and leaves the
            // mask as it was.
            when (reader.selectName(options)) {
                0 -> {
                    ruleType = nullableStringAdapter.fromJson(reader)
                    // Cleared bits record presence, so a key whose value is JSON null still counts
                    // as supplied.
                    mask = mask and 1.inv()
                }
                1 -> {
                    calDayExpoCtrCnt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    strategy = nullableStringAdapter.fromJson(reader)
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
        
        // -8 equals -1 with the low three bits cleared, so every key was present and the plain
        // constructor suffices.
        if (mask == -8) {
            return ConfigMetaJson(
                ruleType = ruleType,
                calDayExpoCtrCnt = calDayExpoCtrCnt,
                strategy = strategy
            )
        }
        // The lookup runs only while constructorRef is null; racing first calls may each resolve
        // it, and each stores an equivalent constructor.
        val localConstructor: Constructor<ConfigMetaJson> = this.constructorRef
            ?: ConfigMetaJson::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {"strategy":"s"}, mask is -1 with bit 2 cleared, i.e. -5, so bits 0 and 1 stay set
        // and ruleType and calDayExpoCtrCnt take their declared default of null.
        return localConstructor.newInstance(ruleType, calDayExpoCtrCnt, strategy, mask, null)
    }
    
    override fun toJson(writer: JsonWriter, value: ConfigMetaJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        // All three names are written on every call; null values are written or dropped according
        // to the writer's serializeNulls setting.
        writer.beginObject()
        
        writer.name(RULE_TYPE_FIELD)
        nullableStringAdapter.toJson(writer, value.ruleType)
        
        writer.name(CAL_DAY_EXPO_CTR_CNT_FIELD)
        nullableStringAdapter.toJson(writer, value.calDayExpoCtrCnt)
        
        writer.name(STRATEGY_FIELD)
        nullableStringAdapter.toJson(writer, value.strategy)
        
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigMetaJson)"
    }
}
