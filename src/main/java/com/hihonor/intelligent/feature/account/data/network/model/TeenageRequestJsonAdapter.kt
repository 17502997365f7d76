/*
 * Converts TeenageRequest to and from JSON through Moshi streaming, using a String adapter from
 * the supplied Moshi instance for the single serverCode field. Unlike the TeenageJson adapter, it
 * raises no error when serverCode is null or missing. Names other than serverCode are skipped.
 */
package com.hihonor.intelligent.feature.account.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TeenageRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TeenageRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("serverCode")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serverCode")

    override fun fromJson(reader: JsonReader): TeenageRequest {
        var serverCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both leave serverCode null; a repeated key keeps
                // the last value read.
                0 -> serverCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TeenageRequest(
            serverCode = serverCode
        )
    }

    override fun toJson(writer: JsonWriter, value: TeenageRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("serverCode")
        // The name is written even when serverCode is null, so how a null value appears is left to
        // the string adapter and the writer.
        stringAdapter.toJson(writer, value.serverCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TeenageRequest)"
}
