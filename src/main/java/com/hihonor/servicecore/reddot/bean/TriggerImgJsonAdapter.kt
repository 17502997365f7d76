/*
 * Reads and writes TriggerImg as a JSON object with a single realFileUrl key, skipping any other
 * keys on input.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TriggerImgJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TriggerImg>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("realFileUrl")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "realFileUrl")

    override fun fromJson(reader: JsonReader): TriggerImg {
        var realFileUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Null and a missing key are treated alike: the property stays null and no error
                // is raised.
                0 -> realFileUrl = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // The plain constructor is enough here because the property has no default value.
        return TriggerImg(
            realFileUrl = realFileUrl,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TriggerImg?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always written, as JSON null when the property is null.
        writer.name("realFileUrl")
        nullableStringAdapter.toJson(writer, value.realFileUrl)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "TriggerImg" + ')'
}
