/*
 * Reads and writes CategoryReq as a JSON object through Moshi, with one adapter per field: a
 * non-null String for categoryCode, a primitive int for categoryType and a nullable String for
 * categoryName. fromJson matches each key to an index from options and skips keys it does not
 * know. It checks the required fields twice: a JSON null fails at once, and an absent key fails
 * after endObject. toJson passes the three fields to their adapters in declaration order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class CategoryReqJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryReq>() {

    /**
     * The order of these names sets indexes 0, 1 and 2 in fromJson. Reordering the names without
     * changing the branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.
    of("categoryCode", "categoryType", "categoryName")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "categoryCode")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "categoryType")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryName")

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("CategoryReq").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CategoryReq {
        var categoryCode: String? = null
        var categoryType: Int? = null
        var categoryName: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The null check follows the assignment, so a JSON null throws here and never
                    // reaches the later missing-property check.
                    categoryCode = stringAdapter.fromJson(reader)
                    if (categoryCode == null) {
                        throw Util.unexpectedNull(
                            "categoryCode", "categoryCode", reader
                        )
                    }
                }
                1 -> {
                    val hasNewName = intAdapter.fromJson(reader)
                    categoryType = hasNewName ?: throw Util.unexpectedNull(
                        "categoryType", "categoryType", reader
                    )
                }
                // categoryName takes a JSON null or an absent key alike, and both leave it null.
                2 -> categoryName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The checks run in order, so {"categoryType":1} fails on categoryCode and
        // {"categoryCode":"a"} fails on categoryType. A body missing both reports categoryCode.
        if (categoryCode == null) {
            throw Util.missingProperty("categoryCode", "categoryCode", reader)
        } else if (categoryType == null) {
            throw Util.missingProperty("categoryType", "categoryType", reader)
        } else {
            return CategoryReq(categoryCode, categoryType, categoryName)
        }
    }

    /**
     * A null value throws here instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CategoryReq?): Unit = Objects
        .requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        .run {
            writer.beginObject()
            writer.name("categoryCode")
            stringAdapter.toJson(writer, value?.categoryCode)
            writer.name("categoryType")
            intAdapter.toJson(writer, value?.categoryType)
            writer.name("categoryName")
            nullableStringAdapter.toJson(writer, value?.categoryName)
            writer.endObject()
            Unit
        }
}
