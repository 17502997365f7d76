/*
 * Converts SmartServiceReactiveConfig to and from JSON, treating every field as optional. fromJson
 * reads the object one key at a time. It sends switch and ignoreUpdateTime to one shared boolean
 * adapter and times to an integer adapter, then builds the config from whatever it found. toJson
 * writes all three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SmartServiceReactiveConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SmartServiceReactiveConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("switch", "times",
        "ignoreUpdateTime")

    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "switch")

    /**
     * Moshi's Int adapter fails on numbers that cannot be represented exactly as an Int, so a
     * times value of 2.5 is rejected rather than rounded.
     */
    private val integerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "times")

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("SmartServiceReactiveConfig").append(')') }

    override fun fromJson(reader: JsonReader): SmartServiceReactiveConfig {
        var switchEnabled: Boolean? = null
        var times: Int? = null
        var ignoreUpdateTime: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                    // A JSON null and a missing key both leave the field null, so the resulting
                    // config cannot tell them apart.
                    0 -> switchEnabled = this.booleanAdapter.fromJson(reader)
                    1 -> times = this.integerAdapter.fromJson(reader)
                    2 -> ignoreUpdateTime = this.booleanAdapter.fromJson(reader)
                    -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue() } } }
        reader.endObject()
        return SmartServiceReactiveConfig(
            switch = switchEnabled,
            times = times,
            ignoreUpdateTime = ignoreUpdateTime
        )
    }

    override fun toJson(writer: JsonWriter, value_: SmartServiceReactiveConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are passed to the writer as nulls, so whether a key appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("switch")
        this.booleanAdapter.toJson(writer, value_.switch)
        writer.name("times")
        this.integerAdapter.toJson(writer, value_.times)
        writer.name("ignoreUpdateTime")
        this.booleanAdapter.toJson(writer, value_.ignoreUpdateTime)
        writer.endObject()
    }
}
