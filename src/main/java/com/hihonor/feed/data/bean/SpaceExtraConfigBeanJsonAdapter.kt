/*
 * Converts SpaceExtraConfigBean to and from a JSON object holding configKey and configValue.
 * Unlike the optional beans, both keys are required here. fromJson collects them into nullable
 * locals while scanning, then checks after endObject that each one was seen. An explicit JSON null
 * fails at once during the scan, while a missing key fails only when the bean is built.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SpaceExtraConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceExtraConfigBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configKey", "configValue")

    /**
     * One String adapter serves both fields because they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "configKey")

    override fun fromJson(reader: JsonReader): SpaceExtraConfigBean {
        reader.beginObject()
        var configKey: String? = null

        var configValue: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"configKey": null} throws a JsonDataException naming configKey and the
                // reader's path.
                0 -> configKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("configKey", "configKey", reader)

                1 -> configValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("configValue", "configValue", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are tolerated, so extra server fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"configKey":"a"} gets here with configValue still null, so missingProperty
        // reports configValue. Key order in the input does not matter.
        return SpaceExtraConfigBean(configKey = configKey ?: throw Util.missingProperty("configKey", "configKey", reader),
                configValue = configValue ?: throw Util.missingProperty("configValue", "configValue", reader))
    }

    override fun toJson(writer: JsonWriter, value: SpaceExtraConfigBean?) {
        when (value) {
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> value.let {
                writer.beginObject()
                writer.name("configKey")
                // Both values are non-null, so toJson always emits two string members.
                stringAdapter.toJson(writer, value.configKey)

                writer.name("configValue")
                stringAdapter.toJson(writer, value.configValue)
                writer.endObject()
            }
        }
    }

    /**
     * 42 is 21 for the prefix, plus 20 for "SpaceExtraConfigBean", plus 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SpaceExtraConfigBean").append(')')
    }
}
