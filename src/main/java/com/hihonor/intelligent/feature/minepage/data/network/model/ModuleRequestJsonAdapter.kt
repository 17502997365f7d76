/*
 * Reads and writes ModuleRequest as a JSON object with one key, sourceType, using a String adapter
 * that Moshi supplies when this adapter is constructed. fromJson keeps the last sourceType it sees
 * and ignores every other key. toJson writes only that key.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModuleRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sourceType")

    private val sourceTypeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sourceType")

    override fun fromJson(reader: JsonReader): ModuleRequest {
        var sourceType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A sourceType that is present but null fails at once with unexpectedNull, so a
                // JSON null never reaches the constructor.
                0 -> sourceType = sourceTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sourceType", "sourceType", reader)
                -1 -> {
                    // A name not listed in options is consumed here, and its value is discarded
                    // whatever its type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key fails here. Both {} and {"other":1} leave sourceType null and throw
        // missingProperty.
        return ModuleRequest(
            sourceType = sourceType ?: throw Util.missingProperty("sourceType", "sourceType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ModuleRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceType")
        sourceTypeAdapter.toJson(writer, value.sourceType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModuleRequest)"
}
