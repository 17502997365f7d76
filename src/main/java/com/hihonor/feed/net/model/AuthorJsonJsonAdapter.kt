/*
 * Moshi adapter for AuthorJson, whose two fields are both nullable strings with no defaults, so
 * fromJson needs no mask or reflection and builds the object directly after one pass over the
 * keys. Missing keys leave their field null, unknown keys are skipped, and toJson writes name then
 * avatarUrl.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AuthorJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "avatarUrl")

    /**
     * A single String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    override fun fromJson(reader: JsonReader): AuthorJson {
        var name: String? = null
        var avatarUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                 name = stringAdapter.fromJson(reader)
                }
                1 -> {
                 avatarUrl = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthorJson(
            name = name,
            avatarUrl = avatarUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthorJson?) {
        // Writing a null AuthorJson throws; nullable callers need the nullSafe wrapper the message
        // names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }

    /**
     * Capacity 32 matches the length of GeneratedJsonAdapter(AuthorJson).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AuthorJson").append(')')
    }
}
