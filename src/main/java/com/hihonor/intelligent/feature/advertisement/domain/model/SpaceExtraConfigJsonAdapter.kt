/*
 * Converts SpaceExtraConfig to and from a JSON object with configKey and configValue. Both fields
 * are nullable, so a missing key and a JSON null both give null, and unknown names are skipped.
 * Because neither field has a default, the constructor is always called directly with both values,
 * and no presence mask is needed.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpaceExtraConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceExtraConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configKey", "configValue")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "configKey")

    override fun toString(): String = "GeneratedJsonAdapter(${"SpaceExtraConfig"})"

    override fun fromJson(reader: JsonReader): SpaceExtraConfig {
        var configKey: String? = null
        var configValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // If configKey appears more than once, the last value read is kept. The same holds
                // for configValue.
                0 -> configKey = nullableStringAdapter.fromJson(reader)
                1 -> configValue = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SpaceExtraConfig(
                configKey = configKey,
                configValue = configValue
        )
    }

    /**
     * A null value is rejected. Both names are always written, in the same order that options
     * lists them.
     */
    override fun toJson(writer: JsonWriter, value: SpaceExtraConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configKey")
        nullableStringAdapter.toJson(writer, value.configKey)
        writer.name("configValue")
        nullableStringAdapter.toJson(writer, value.configValue)
        writer.endObject()
    }
}
