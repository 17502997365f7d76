/*
 * Converts YoYoExposedConfigs to and from a JSON object with the keys memory, switchEntrance and
 * switchStatus, using Moshi's streaming reader and writer. Reading matches each key against a
 * prebuilt option table and passes values to delegate adapters that accept null. Writing emits all
 * three keys in a fixed order, including those whose values are null.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YoYoExposedConfigsJsonAdapter(moshi: Moshi) : JsonAdapter<YoYoExposedConfigs>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is memory, 1 is
     * switchEntrance and 2 is switchStatus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memory", "switchEntrance",
        "switchStatus")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "memory")

    /**
     * One Boolean adapter serves both switch fields, and the boxed type lets a JSON null become a
     * Kotlin null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "switchEntrance")

    override fun fromJson(reader: JsonReader): YoYoExposedConfigs {
        var memory: String? = null
        var switchEntrance: Boolean? = null
        var switchStatus: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key missing from the input leaves its variable null, and a repeated key keeps the
            // last value read.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> memory = this.nullableStringAdapter.fromJson(reader)
                1 -> switchEntrance = this.nullableBooleanAdapter.fromJson(reader)
                2 -> switchStatus = this.nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return YoYoExposedConfigs(
            memory = memory,
            switchEntrance = switchEntrance,
            switchStatus = switchStatus
        )
    }

    override fun toJson(writer: JsonWriter, value_: YoYoExposedConfigs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null; whether that null appears in the
        // output or the name is dropped depends on the writer's serializeNulls setting.
        writer.name("memory")
        this.nullableStringAdapter.toJson(writer, value_.memory)
        writer.name("switchEntrance")
        this.nullableBooleanAdapter.toJson(writer, value_.switchEntrance)
        writer.name("switchStatus")
        this.nullableBooleanAdapter.toJson(writer, value_.switchStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("YoYoExposedConfigs").append(')')
    }
}
