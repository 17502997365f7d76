/*
 * Converts LocInfoFastApp to and from a JSON object holding one optional cityCode string. No
 * default handling or mask is needed: an absent member and an explicit null both leave cityCode
 * null. Unknown members are skipped.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LocInfoFastAppJsonAdapter(moshi: Moshi) : JsonAdapter<LocInfoFastApp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cityCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cityCode")

    override fun fromJson(reader: JsonReader): LocInfoFastApp {
        var cityCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cityCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor runs even for an empty object, giving cityCode null, because the
        // parameter accepts null and has no default.
        return LocInfoFastApp(
                cityCode = cityCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocInfoFastApp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cityCode")
        stringAdapter.toJson(writer, value_.cityCode)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(LocInfoFastApp)".
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("LocInfoFastApp").append(')')
        }
}
