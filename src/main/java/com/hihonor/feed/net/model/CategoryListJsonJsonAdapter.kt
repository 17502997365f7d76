/*
 * Reads and writes CategoryListJson objects with Moshi, matching eight JSON names by their
 * position in options. fromJson walks the object once. It stores each recognised value in a local
 * variable, skips unknown names, and then builds the result. toJson writes every field back in the
 * same fixed order. The field adapters are resolved once from the Moshi instance when the adapter
 * is built, and every call reuses them; one String adapter serves all four string fields. Only
 * categoryId is required, and every other field may be absent or null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CategoryListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryListJson>() {
    /**
     * selectName returns the index of a name in this list, so the order here must match the
     * branches in fromJson: 0 is categoryId and 7 is bizStrategiesDigest. A name not in the list
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "categoryId",
        "categoryTitle",
        "categoryType",
        "feature",
        "cpId",
        "bizStrategies",
        "categoryVersion",
        "bizStrategiesDigest"
    )
    private val categoryIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "categoryId")
    private val categoryTitleAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryTitle")
    private val categoryTypeAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "categoryType")
    private val featureAdapter: JsonAdapter<FeatureJson?> =
        moshi.adapter(FeatureJson::class.java, emptySet(), "feature")
    /**
     * Built from a parameterized List type, so Moshi supplies a list adapter that reads each
     * element with the BizStrategyiesJson adapter.
     */
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BizStrategyiesJson::class.java
            ), emptySet(), "bizStrategies"
        )
    private val categoryVersionAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "categoryVersion")

    override fun fromJson(reader: JsonReader): CategoryListJson {
        var categoryId: String? = null
        var categoryTitle: String? = null
        var categoryType: Int? = null
        var feature: FeatureJson? = null
        var cpId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var categoryVersion: Long? = null
        var bizStrategiesDigest: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // categoryId must not be JSON null: a null here throws from Util.unexpectedNull at
                // once, before the rest of the object is read.
                0 -> categoryId = categoryIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categoryId",
                    "categoryId",
                    reader
                )
                1 -> categoryTitle = categoryTitleAdapter.fromJson(reader)
                2 -> categoryType = categoryTypeAdapter.fromJson(reader)
                3 -> feature = featureAdapter.fromJson(reader)
                // cpId, and bizStrategiesDigest below, are plain nullable strings, so they reuse
                // the categoryTitle adapter.
                4 -> cpId = categoryTitleAdapter.fromJson(reader)
                5 -> bizStrategies = bizStrategiesAdapter.fromJson(reader)
                6 -> categoryVersion = categoryVersionAdapter.fromJson(reader)
                7 -> bizStrategiesDigest = categoryTitleAdapter.fromJson(reader)
                -1 -> {
                    // A name outside options is consumed together with its value so the loop stays
                    // in step; an entry such as "extra": {...} is dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object that never named categoryId fails here through Util.missingProperty. A payload
        // of only {"categoryId":"a"} yields a result with every other field null.
        return CategoryListJson(
            categoryId = categoryId ?: throw Util.missingProperty(
                "categoryId",
                "categoryId",
                reader
            ),
            categoryTitle = categoryTitle,
            categoryType = categoryType,
            feature = feature,
            cpId = cpId,
            bizStrategies = bizStrategies,
            categoryVersion = categoryVersion,
            bizStrategiesDigest = bizStrategiesDigest
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight names are written in the order of options. Whether a null field's name appears
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("categoryId")
        categoryIdAdapter.toJson(writer, value.categoryId)
        writer.name("categoryTitle")
        categoryTitleAdapter.toJson(writer, value.categoryTitle)
        writer.name("categoryType")
        categoryTypeAdapter.toJson(writer, value.categoryType)
        writer.name("feature")
        featureAdapter.toJson(writer, value.feature)
        writer.name("cpId")
        categoryTitleAdapter.toJson(writer, value.cpId)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, value.bizStrategies)
        writer.name("categoryVersion")
        categoryVersionAdapter.toJson(writer, value.categoryVersion)
        writer.name("bizStrategiesDigest")
        categoryTitleAdapter.toJson(writer, value.bizStrategiesDigest)
        writer.endObject()
    }

    override fun toString(): String {
        val s = StringBuilder(38)
        s.append("GeneratedJsonAdapter(").append("CategoryListJson").append(')')
        return s.toString()
    }
}
