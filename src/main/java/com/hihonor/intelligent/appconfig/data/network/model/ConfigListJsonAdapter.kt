/*
 * Converts a ConfigList to and from a JSON object with the keys application, version, key and
 * filter. Reading walks the object once, matches each key against a prebuilt options table, and
 * hands its value to either a nullable String adapter or a nullable Filter adapter taken from the
 * Moshi instance. Any other key is skipped. Writing emits the four keys in a fixed order through
 * the same adapters, which are resolved once in the constructor and reused by every call.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON Adapter for [ConfigList].
 * Handles serialization and deserialization of ConfigList from JSON.
 */
class ConfigListJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigList>() {
    
    companion object {
        // Field names as they appear in JSON
        private const val APPLICATION_FIELD = "application"
        private const val VERSION_FIELD = "version"
        private const val KEY_FIELD = "key"
        private const val FILTER_FIELD = "filter"
    }

    /**
     * Index order here must match the when branches in fromJson: 0 is application, 1 version, 2
     * key and 3 filter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        APPLICATION_FIELD, VERSION_FIELD, KEY_FIELD, FILTER_FIELD
    )

    /**
     * Serves application, version and key alike, since all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), APPLICATION_FIELD)

    private val nullableFilterAdapter: JsonAdapter<Filter?> =
        moshi.adapter(Filter::class.java, emptySet(), FILTER_FIELD)
    
    override fun fromJson(reader: JsonReader): ConfigList {
        var application: String? = null
        var version: String? = null
        var key: String? = null
        var filter: Filter? = null
        
        reader.beginObject()
        
        while (reader.hasNext()) {
            // A key absent from the JSON leaves its variable null, and a repeated key keeps the
            // last value read; selectName leaves an unmatched name unconsumed, so it must be
            // skipped before its value.
            when (reader.selectName(options)) {
                0 -> application = nullableStringAdapter.fromJson(reader)
                1 -> version = nullableStringAdapter.fromJson(reader)
                2 -> key = nullableStringAdapter.fromJson(reader)
                3 -> filter = nullableFilterAdapter.fromJson(reader)
                else -> {
                    // Unknown field, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        reader.endObject()
        
        return ConfigList(
            application = application,
            version = version,
            key = key,
            filter = filter
        )
    }
    
    override fun toJson(writer: JsonWriter, value: ConfigList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        // Every key is written on each call; whether a null field appears as JSON null or is
        // dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        
        writer.name(APPLICATION_FIELD)
        nullableStringAdapter.toJson(writer, value.application)
        
        writer.name(VERSION_FIELD)
        nullableStringAdapter.toJson(writer, value.version)
        
        writer.name(KEY_FIELD)
        nullableStringAdapter.toJson(writer, value.key)
        
        writer.name(FILTER_FIELD)
        nullableFilterAdapter.toJson(writer, value.filter)
        
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigList)"
    }
}
