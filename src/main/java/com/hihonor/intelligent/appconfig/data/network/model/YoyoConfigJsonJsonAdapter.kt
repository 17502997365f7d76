/*
 * Reads and writes YoyoConfigJson as a JSON object with the single key exposedConfigs. The array
 * is handed to a list adapter that Moshi resolves, which uses the YoYoExposedConfigs adapter for
 * each element. Other keys are skipped, so the result holds only that list.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class YoyoConfigJsonJsonAdapter(moshi: Moshi) : JsonAdapter<YoyoConfigJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("exposedConfigs")

    /**
     * The parameterized List<YoYoExposedConfigs> type makes Moshi build a collection adapter whose
     * elements go through the YoYoExposedConfigs adapter.
     */
    private val nullableListOfYoYoExposedConfigsAdapter:
            JsonAdapter<List<YoYoExposedConfigs>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            YoYoExposedConfigs::class.java), emptySet(), "configList")

    override fun fromJson(reader: JsonReader): YoyoConfigJson {
        var configList: List<YoYoExposedConfigs>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // If exposedConfigs appears more than once, the last array wins; if it never
                // appears, configList stays null.
                0 -> configList = this.nullableListOfYoYoExposedConfigsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return YoyoConfigJson(
            configList = configList
        )
    }

    override fun toJson(writer: JsonWriter, value_: YoyoConfigJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always named here; a null list is either written as null or dropped,
        // depending on the writer's serializeNulls setting.
        writer.name("exposedConfigs")
        this.nullableListOfYoYoExposedConfigsAdapter.toJson(writer, value_.configList)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("YoyoConfigJson").append(')')
    }
}
