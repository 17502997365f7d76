/*
 * Moshi adapter for `ConfigItemInfo`. Every field is nullable without a default, so it needs no
 * presence mask or reflection: absent keys and JSON nulls both end as null, and the primary
 * constructor is always used. Unknown keys are skipped. `toJson` writes key, value and version in
 * that order.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigItemInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigItemInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "version")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "key")

    /**
     * The boxed `Integer` type lets a JSON null become a null `version`; a primitive int adapter
     * would reject null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "version")

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("ConfigItemInfo").append(')') }

    override fun fromJson(reader: JsonReader): ConfigItemInfo {
        var key: String? = null
        var value: String? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values. A repeated key keeps the
            // last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    version = nullableIntAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // An empty JSON object yields an item with all three fields null.
        return ConfigItemInfo(
            key = key,
            value = value,
            version = version
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigItemInfo?) {
        // A null value throws `IllegalArgumentException`; callers wrap the adapter in `nullSafe()`
        // to allow it.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)

        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)

        writer.name("version")
        nullableIntAdapter.toJson(writer, value.version)

        writer.endObject()
    }
}
