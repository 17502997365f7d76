/*
 * Reads and writes PullNoticeContent as a JSON object with the keys key and value. Both are
 * optional, so fromJson never fails for a missing or null field, and it skips any other key.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PullNoticeContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PullNoticeContent>() {

    /**
     * selectName returns 0 for key and 1 for value, which match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * The capacity 39 equals 21 for the prefix, 17 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PullNoticeContent").append(')')
    }

    override fun fromJson(reader: JsonReader): PullNoticeContent {
        var key: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // If a key repeats, only its last value is kept.
                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PullNoticeContent(
            key,
            value
        )
    }

    override fun toJson(writer: JsonWriter, content: PullNoticeContent?) {
        // A null content throws, so wrap the adapter with nullSafe to write nulls.
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, content.key)
        writer.name("value")
        nullableStringAdapter.toJson(writer, content.value)
        writer.endObject()
    }
}
