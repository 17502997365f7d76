/*
 * Converts CategoryInfoJson to and from JSON with Moshi, using one String adapter for all three
 * fields. Reading maps each recognised key to its field by its index in the options list, skips
 * unknown keys with their values and leaves missing ones null. Writing always emits the three keys
 * in the order categoryCode, categoryName, tenantCode.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * Moshi adapter for CategoryInfoJson
 *
 */
class CategoryInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryInfoJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("categoryCode", "categoryName", "tenantCode")

    /**
     * One adapter serves all three fields because they share the nullable String type.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryCode")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CategoryInfoJson {
        var categoryCode: String? = null
        var categoryName: String? = null
        var tenantCode: String? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            // Example: {"tenantCode":"t","x":1} sets tenantCode through index 2 and skips x,
            // leaving the other two fields null.
            when (reader.selectName(options)) {
                0 -> categoryCode = stringAdapter.fromJson(reader)
                1 -> categoryName = stringAdapter.fromJson(reader)
                2 -> tenantCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CategoryInfoJson(
            categoryCode = categoryCode,
            categoryName = categoryName,
            tenantCode = tenantCode,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CategoryInfoJson?) {
        // A null object throws NullPointerException; null fields are handed to the String adapter.
        value?.let {
            writer.beginObject()
            writer.name("categoryCode")
            stringAdapter.toJson(writer, it.categoryCode)

            writer.name("categoryName")
            stringAdapter.toJson(writer, it.categoryName)

            writer.name("tenantCode")
            stringAdapter.toJson(writer, it.tenantCode)

            writer.endObject()
        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("CategoryInfoJson")
            .append(')').toString()
    }
}
