/*
 * Reads and writes ServiceNewCategoryJson with Moshi, matching categoryCode and categoryName by
 * their index in options. Both properties are nullable, so fromJson needs no mask or missing-key
 * check: an absent key, a JSON null and an empty object all give null.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ConstructorParameterNaming")
class ServiceNewCategoryJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceNewCategoryJson>() {
    /**
     * Index order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categoryCode", "categoryName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "categoryCode")

    override fun fromJson(reader: JsonReader): ServiceNewCategoryJson {
        var categoryCode: String? = null
        var categoryName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key is skipped together with its value, and a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categoryCode = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ServiceNewCategoryJson(
                categoryCode = categoryCode,
                categoryName = categoryName
        )
    }

    /**
     * Both keys are always passed to the writer, even when null; the writer's null handling
     * decides whether null entries appear.
     */
    override fun toJson(writer: JsonWriter, value_: ServiceNewCategoryJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryCode")
        nullableStringAdapter.toJson(writer, value_.categoryCode)
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_.categoryName)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact result length: 21 for the prefix, 22 for the class name and 1 for the
        // closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("ServiceNewCategoryJson").append(')')
        }
    }
}
