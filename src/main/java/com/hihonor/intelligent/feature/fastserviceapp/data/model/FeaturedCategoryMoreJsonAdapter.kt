/*
 * Converts FeaturedCategoryMore to and from JSON with Moshi's streaming reader and writer. It
 * works the same way as the category adapter, except that the property remainServiceIds is stored
 * under the JSON key remainServiceList. Two list adapters are looked up once, when the adapter is
 * built. fromJson routes each recognised key to its adapter and skips any other key. toJson writes
 * both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated Moshi Json Adapter
 */
class FeaturedCategoryMoreJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedCategoryMore>() {

    /**
     * Index 0 is remainServiceList and index 1 is serviceList, and the when branches in fromJson
     * rely on this order. These strings are JSON keys, not property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "remainServiceList",
        "serviceList"
    )

    /**
     * The last argument is the property name, remainServiceIds, while the JSON key read and
     * written for it is remainServiceList.
     */
    private val nullableListOfFeaturedMoreRemainServiceAdapter: JsonAdapter<List<FeaturedMoreRemainService>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FeaturedMoreRemainService::class.java),
            emptySet(),
            "remainServiceIds"
        )

    private val nullableListOfUniformModelAdapter: JsonAdapter<List<UniformModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, UniformModel::class.java),
            emptySet(),
            "serviceList"
        )

    /**
     * A missing key leaves its list null, and a repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): FeaturedCategoryMore {
        var remainServiceIds: List<FeaturedMoreRemainService>? = null
        var serviceList: List<UniformModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> remainServiceIds =
                    nullableListOfFeaturedMoreRemainServiceAdapter.fromJson(reader)
                1 -> serviceList = nullableListOfUniformModelAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeaturedCategoryMore(
            remainServiceIds, serviceList
        )
    }

    override fun toJson(writer: JsonWriter, value: FeaturedCategoryMore?) {
        // Null input is rejected instead of written, so callers that need null output wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The JSON name written here matches the options entry, so output from toJson reads back
        // through fromJson into the same property.
        writer.name("remainServiceList")
        nullableListOfFeaturedMoreRemainServiceAdapter.toJson(writer, value.remainServiceIds)
        writer.name("serviceList")
        nullableListOfUniformModelAdapter.toJson(writer, value.serviceList)
        writer.endObject()
    }

    /**
     * The capacity is exact: 21 characters for "GeneratedJsonAdapter(", 20 for
     * "FeaturedCategoryMore" and 1 for ")" give 42.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FeaturedCategoryMore").append(')')
    }
}
