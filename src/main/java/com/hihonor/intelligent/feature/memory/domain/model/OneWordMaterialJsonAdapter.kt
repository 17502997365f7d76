/*
 * Converts OneWordMaterial to and from a JSON object with the optional string keys materialId and
 * oneWord. Keys that are absent leave their property null, unknown keys are skipped, and a
 * repeated key keeps the last value read.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OneWordMaterialJsonAdapter(moshi: Moshi) : JsonAdapter<OneWordMaterial>() {
    private val options: JsonReader.Options = JsonReader.Options.of("materialId", "oneWord")

    /**
     * One adapter instance serves both string fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "materialId")

    override fun fromJson(reader: JsonReader): OneWordMaterial {
        reader.beginObject()
        var materialId: String? = null
        var oneWord: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> materialId = stringAdapter.fromJson(reader)
                1 -> oneWord = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched name has not been consumed yet, so it is skipped first and its
                    // value second.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        return OneWordMaterial(
            materialId = materialId,
            oneWord = oneWord
        )
    }

    override fun toJson(writer: JsonWriter, value: OneWordMaterial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // materialId is always written before oneWord. Null properties are passed on to the string
        // adapter, and the writer's serializeNulls setting decides whether they appear in the
        // output.
        writer.beginObject()
        writer.name("materialId")
        stringAdapter.toJson(writer, value.materialId)
        writer.name("oneWord")
        stringAdapter.toJson(writer, value.oneWord)
        writer.endObject()
    }

    /**
     * The capacity 37 equals the output length: the 21-character prefix, 15 characters for
     * OneWordMaterial and the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OneWordMaterial").append(')') }
}
