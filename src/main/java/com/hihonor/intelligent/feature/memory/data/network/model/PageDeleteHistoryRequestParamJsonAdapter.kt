/*
 * Converts PageDeleteHistoryRequestParam to and from a JSON object holding a udid string and a
 * sessionId list of strings. Both properties are nullable, so reading never fails on a missing or
 * null key. Either case leaves the local null, and the instance is built from whatever was found.
 * Writing emits both keys in a fixed order through a string adapter and a list adapter.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * 删除历史记忆Request JSON Adapter
 */
class PageDeleteHistoryRequestParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageDeleteHistoryRequestParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("udid", "sessionId")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "udid")
    /**
     * Built from a parameterized List<String> type so that Moshi supplies a list adapter with
     * string elements.
     */
    private val listAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "sessionId"
        )

    override fun fromJson(reader: JsonReader): PageDeleteHistoryRequestParam {
        reader.beginObject()
        var udid: String? = null
        var sessionId: List<String>? = null

        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // There is no null check, so a JSON null and an absent key both leave null, and a
                // repeated key keeps the last value.
                0 -> {
                    udid = stringAdapter.fromJson(reader)
                }
                1 -> {
                    sessionId = listAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        return PageDeleteHistoryRequestParam(
            udid = udid,
            sessionId = sessionId,
        )
    }

    override fun toJson(writer: JsonWriter, value: PageDeleteHistoryRequestParam?) {
        // A null request is refused, but null fields inside it are still handed to the adapters
        // and written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("udid")
        stringAdapter.toJson(writer, value.udid)
        writer.name("sessionId")
        listAdapter.toJson(writer, value.sessionId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PageDeleteHistoryRequestParam)"
}
