/*
 * Moshi adapter that converts a JSON object with a required categoryList array to and from
 * CategoryListJson. Moshi supplies the adapter for List<CategoryJson>, and each list element goes
 * through it. Unknown keys are skipped. A null or absent categoryList makes reading fail.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class CategoryListJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryListJson>() {
    /**
     * The order of names fixes the index that selectName returns: 0 means categoryList, and -1
     * means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categoryList")

    private val listOfCategoryJsonAdapter: JsonAdapter<List<CategoryJson>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CategoryJson::class.java),
        emptySet(), "categoryList")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CategoryListJson").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryListJson {
        var categoryList: List<CategoryJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once instead of leaving the variable unset, so a null
                // value and a missing key give different errors.
                0 -> categoryList = listOfCategoryJsonAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("categoryList", "categoryList", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key check runs only after endObject, so an input of {} fails here, while a
        // present but null categoryList has already failed in the loop.
        return CategoryListJson(
            categoryList = categoryList ?: throw Util.missingProperty("categoryList",
                    "categoryList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CategoryListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryList")
        listOfCategoryJsonAdapter.toJson(writer, value_.categoryList)
        writer.endObject()
    }
}
