/*
 * Converts FeaturedCategory to and from JSON by hand with Moshi's streaming reader and writer. Two
 * list adapters are looked up from the Moshi instance once, at construction, and reused for every
 * call. fromJson matches each key against the prepared options and hands the value to the matching
 * list adapter. toJson writes both keys in a fixed order through the same adapters.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated Moshi Json Adapter
 */
class FeaturedCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedCategory>() {

    /**
     * The position in this list is the index selectName returns, so 0 means shelfCategoryList and
     * 1 means serviceCategoryList; the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shelfCategoryList",
        "serviceCategoryList"
    )

    /**
     * The last argument only names the field this adapter serves; the JSON key itself comes from
     * options and toJson.
     */
    private val nullableListOfShelfCategoryAdapter: JsonAdapter<List<ShelfCategory>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ShelfCategory::class.java),
            emptySet(),
            "shelfCategoryList"
        )

    private val nullableListOfServiceCategoryAdapter: JsonAdapter<List<ServiceCategory>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ServiceCategory::class.java),
            emptySet(),
            "serviceCategoryList"
        )

    /**
     * A key that never appears leaves its list null. If a key appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): FeaturedCategory {
        var shelfCategoryList: List<ShelfCategory>? = null
        var serviceCategoryList: List<ServiceCategory>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shelfCategoryList = nullableListOfShelfCategoryAdapter.fromJson(reader)
                1 -> serviceCategoryList = nullableListOfServiceCategoryAdapter.fromJson(reader)
                -1 -> {
                    // On no match selectName leaves the name unread, so the name must be skipped
                    // before its value, which may be any JSON type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must follow the loop so the closing brace is consumed and the reader is left after this
        // object.
        reader.endObject()
        return FeaturedCategory(
            shelfCategoryList, serviceCategoryList
        )
    }

    override fun toJson(writer: JsonWriter, value: FeaturedCategory?) {
        // Null is rejected here rather than written as JSON null; callers that need null output
        // use a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, even when a list is null, and the null case is left to
        // the list adapter and writer.
        writer.name("shelfCategoryList")
        nullableListOfShelfCategoryAdapter.toJson(writer, value.shelfCategoryList)
        writer.name("serviceCategoryList")
        nullableListOfServiceCategoryAdapter.toJson(writer, value.serviceCategoryList)
        writer.endObject()
    }

    /**
     * The capacity is exact: 21 characters for "GeneratedJsonAdapter(", 16 for "FeaturedCategory"
     * and 1 for ")" give 38.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("FeaturedCategory").append(')')
    }
}
