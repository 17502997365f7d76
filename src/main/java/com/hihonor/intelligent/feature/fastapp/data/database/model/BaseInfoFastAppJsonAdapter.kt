/*
 * A Moshi adapter for BaseInfoFastApp. fromJson matches each field name against options by index
 * and fills the matching local. Keys that are absent stay null, and unknown keys are skipped.
 * toJson writes all three keys in a fixed order, including nulls.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

class BaseInfoFastAppJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfoFastApp>() {

    /**
     * This order fixes indexes 0, 1 and 2, which the when branches in fromJson rely on. Reordering
     * the names without changing the branches would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceDataStrategy",
        "onlyBindWithDevice",
        "mixStrategy"
    )

    /**
     * Uses the boxed Integer type so that a JSON null maps to null instead of failing. This one
     * adapter serves both deviceDataStrategy and mixStrategy.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "deviceDataStrategy")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "onlyBindWithDevice")

    override fun fromJson(reader: JsonReader): BaseInfoFastApp {
        reader.beginObject()

        var deviceDataStrategy: Int? = null
        var onlyBindWithDevice: String? = null
        var mixStrategy: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"mixStrategy":2,"extra":1} gives index 2 for the first name, so
                // mixStrategy becomes 2. "extra" gives -1 and is skipped, and the other two fields
                // stay null.
                0 -> deviceDataStrategy = intAdapter.fromJson(reader)
                1 -> onlyBindWithDevice = stringAdapter.fromJson(reader)
                2 -> mixStrategy = intAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return BaseInfoFastApp(
            deviceDataStrategy = deviceDataStrategy,
            onlyBindWithDevice = onlyBindWithDevice,
            mixStrategy = mixStrategy
        )
    }

    override fun toJson(writer: JsonWriter, value: BaseInfoFastApp?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("deviceDataStrategy")
        intAdapter.toJson(writer, value?.deviceDataStrategy)

        writer.name("onlyBindWithDevice")
        stringAdapter.toJson(writer, value?.onlyBindWithDevice)

        writer.name("mixStrategy")
        intAdapter.toJson(writer, value?.mixStrategy)

        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(37)
            .append("GeneratedJsonAdapter")
            .append('(')
            .append("BaseInfoFastApp")
            .append(')')
            .toString()
    }
}
