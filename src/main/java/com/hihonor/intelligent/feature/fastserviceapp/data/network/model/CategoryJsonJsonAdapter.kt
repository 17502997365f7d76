/*
 * Converts CategoryJson to and from a JSON object with keys categoryCode, categoryName,
 * categoryType and layoutInfo. Three properties are required: fromJson rejects an explicit JSON
 * null for them as soon as it is read, and rejects an absent key once the object has ended, both
 * through Moshi's Util errors, while layoutInfo passes through as nullable.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class CategoryJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categoryCode",
        "categoryName", "categoryType", "layoutInfo")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "categoryCode")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "categoryType")

    private val nullableLayoutInfoJsonAdapter: JsonAdapter<LayoutInfoJson?> =
        moshi.adapter(LayoutInfoJson::class.java, emptySet(), "layoutInfo")

    /**
     * 34 is the exact length of GeneratedJsonAdapter(CategoryJson): 21 characters, plus 12 for the
     * class name, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("CategoryJson").append(')') }

    override fun fromJson(reader: JsonReader): CategoryJson {
        // These locals are nullable only to record whether a key was seen; a required one still
        // null after the loop means its key never appeared.
        var categoryCode: String? = null
        var categoryName: String? = null
        var categoryType: Int? = null
        var layoutInfo: LayoutInfoJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key whose value is JSON null fails here at once, with unexpectedNull
                // naming the property, rather than waiting for the missing-key check.
                0 -> categoryCode = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("categoryCode", "categoryCode", reader)
                1 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("categoryName", "categoryName", reader)
                2 -> categoryType = intAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("categoryType", "categoryType", reader)
                3 -> layoutInfo = nullableLayoutInfoJsonAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values still null here were never in the object, so missingProperty is thrown;
        // for example {"categoryCode":"a","categoryName":"b"} fails on categoryType, while leaving
        // out layoutInfo is accepted.
        return CategoryJson(
            categoryCode = categoryCode ?: throw Util
                .missingProperty("categoryCode", "categoryCode", reader),
            categoryName = categoryName ?: throw Util
                .missingProperty("categoryName", "categoryName", reader),
            categoryType = categoryType ?: throw Util
                .missingProperty("categoryType", "categoryType", reader),
            layoutInfo = layoutInfo
        )
    }

    override fun toJson(writer: JsonWriter, json: CategoryJson?) {
        // Passing null throws NullPointerException; a null layoutInfo inside a non-null value is
        // instead handed to the nullable adapter.
        val nonNullValue = Objects.requireNonNull<CategoryJson>(json,
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("categoryCode")
        stringAdapter.toJson(writer, nonNullValue.categoryCode)
        writer.name("categoryName")
        stringAdapter.toJson(writer, nonNullValue.categoryName)
        writer.name("categoryType")
        intAdapter.toJson(writer, nonNullValue.categoryType)
        writer.name("layoutInfo")
        nullableLayoutInfoJsonAdapter.toJson(writer, nonNullValue.layoutInfo)
        writer.endObject()
    }
}
