/*
 * Converts MaterialItem to and from a JSON object whose three keys, materialType, materialKey and
 * materialDetail, all hold nullable strings. Keys missing from the input leave their property
 * null, unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class MaterialItemJsonAdapter(moshi: Moshi) : JsonAdapter<MaterialItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("materialType", "materialKey", "materialDetail")

    /**
     * This one adapter instance reads and writes all three string fields, although it is created
     * under the materialType name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "materialType")

    override fun fromJson(reader: JsonReader): MaterialItem {
        reader.beginObject()
        var materialType: String? = null
        var materialKey: String? = null
        var materialDetail: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> materialType = stringAdapter.fromJson(reader)
                1 -> materialKey = stringAdapter.fromJson(reader)
                // materialDetail is read as a plain string, so a JSON object or array in this
                // position makes the String adapter fail instead of being parsed.
                2 -> materialDetail = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        return MaterialItem(
            materialType = materialType,
            materialKey = materialKey,
            materialDetail = materialDetail
        )
    }

    override fun toJson(writer: JsonWriter, value: MaterialItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the same fixed order, whatever order they had when they were
        // read.
        writer.beginObject()
        writer.name("materialType")
        stringAdapter.toJson(writer, value.materialType)
        writer.name("materialKey")
        stringAdapter.toJson(writer, value.materialKey)
        writer.name("materialDetail")
        stringAdapter.toJson(writer, value.materialDetail)
        writer.endObject()
    }

    /**
     * The capacity 34 equals the output length: the 21-character prefix, 12 characters for
     * MaterialItem and the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MaterialItem").append(')') }
}
