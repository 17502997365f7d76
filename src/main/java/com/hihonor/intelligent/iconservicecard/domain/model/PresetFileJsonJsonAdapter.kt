/*
 * Reads and writes PresetFileJson as a JSON object of three strings, using one shared Moshi string
 * adapter. fromJson walks the object's keys, stores each matched value and skips unknown ones.
 * Every field is required, so a JSON null throws at its key and an absent key throws after the
 * object closes. toJson writes presetId, appName and packageName in that order.
 */
package com.hihonor.intelligent.iconservicecard.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PresetFileJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PresetFileJson>() {
    /**
     * Indexes 0, 1 and 2 here correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("presetId", "appName", "packageName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "presetId"
    )

    override fun fromJson(reader: JsonReader): PresetFileJson {
        var presetId: String? = null
        var appName: String? = null
        var packageName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The null check sits on each branch so that {"presetId": null} fails at the
                // offending key rather than later as a missing property.
                0 -> presetId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("presetId", "presetId", reader)
                1 -> appName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appName", "appName", reader)
                2 -> packageName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("packageName", "packageName", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reaching here with any local still null means its key never appeared; for example, an
        // object with only presetId and appName throws missingProperty for packageName.
        return PresetFileJson(
            presetId ?: throw Util.missingProperty("presetId", "presetId", reader),
            appName ?: throw Util.missingProperty("appName", "appName", reader),
            packageName ?: throw Util.missingProperty("packageName", "packageName", reader)
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PresetFileJson)"
    }

    override fun toJson(writer: JsonWriter, value_: PresetFileJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("presetId")
        stringAdapter.toJson(writer, value_.presetId)

        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)

        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)

        writer.endObject()
    }
}
