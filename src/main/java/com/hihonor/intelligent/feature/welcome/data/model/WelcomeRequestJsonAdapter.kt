/*
 * Converts WelcomeRequest to and from a JSON object whose single key "machineCode" maps to the
 * serviceIds property. Reading keeps the last "machineCode" string and skips every other name, so
 * serviceIds stays null when the key is absent. Writing always emits "machineCode", even when its
 * value is null. A null request object cannot be written.
 */
package com.hihonor.intelligent.feature.welcome.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class WelcomeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomeRequest>() {
    private val options = JsonReader.Options.of("machineCode")

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "serviceIds")

    override fun fromJson(reader: JsonReader): WelcomeRequest {
        var serviceIds: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the only entry in options, so this value belongs to "machineCode".
                // The string adapter also accepts a JSON null here.
                0 -> serviceIds = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WelcomeRequest(
            serviceIds = serviceIds
        )
    }

    override fun toJson(writer: JsonWriter, value: WelcomeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("machineCode")
        stringAdapter.toJson(writer, value.serviceIds)

        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WelcomeRequest").append(')')
    }
}
