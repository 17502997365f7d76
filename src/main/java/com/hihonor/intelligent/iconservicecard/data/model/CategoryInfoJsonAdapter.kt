/*
 * Converts CategoryInfo to and from a JSON object keyed by leafCategoryName. Reading keeps the
 * last value seen for that key and discards any other key along with its value. Writing always
 * emits the key through the same string adapter.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoryInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategoryInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("leafCategoryName")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "leafCategoryName",
        )

    override fun fromJson(reader: JsonReader): CategoryInfo {
        var leafCategoryName: String? = null
        // Presence is tracked separately from the value, so a key that is present passes its read
        // value to the constructor rather than falling back to the default.
        var leafCategoryNameSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    leafCategoryName = stringAdapter.fromJson(reader)
                    leafCategoryNameSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent field keeps the class's default value
        if (!leafCategoryNameSet) {
            return CategoryInfo()
        }
        return CategoryInfo(
            leafCategoryName = leafCategoryName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CategoryInfo?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("leafCategoryName")
        stringAdapter.toJson(writer, value.leafCategoryName)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CategoryInfo")
        append(')')
    }
}
