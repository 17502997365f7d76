/*
 * Converts FastAppCategory to and from a JSON object with three fields, getting the nested
 * adapters once from the given Moshi instance at construction. fromJson matches each key against a
 * fixed Options table and keeps the last value seen for a repeated key. It builds the category
 * only after the whole object is read. toJson writes all three names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FastAppCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppCategory>() {
    /**
     * The position of each string is the index selectName returns: 0 for categoryName, 1 for
     * categoryId, 2 for services. Reordering these strings would break the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categoryName", "categoryId", "services")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "categoryName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "categoryId")

    private val nullableListOfFastAppAdapter: JsonAdapter<List<FastApp>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FastApp::class.java),
            emptySet(), "services")

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("FastAppCategory").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FastAppCategory {
        reader.beginObject()
        var categoryName: String? = null
        var categoryId: String? = null
        var services: List<FastApp>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // categoryName
                0 -> categoryName = nullableStringAdapter.fromJson(reader)
                // categoryId
                1 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categoryId",
                    "categoryId",
                    reader
                )
                // services
                2 -> services = nullableListOfFastAppAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This runs after endObject, so the object has been fully consumed. For example,
        // {"categoryName":"x"} throws missingProperty here.
        val tmpCategoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader)
        return FastAppCategory(categoryName, tmpCategoryId, services)
    }

    override fun toJson(writer: JsonWriter, value_: FastAppCategory?) {
        // The adapter itself rejects null; callers must wrap it with nullSafe to write a null
        // category.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_.categoryName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("services")
        nullableListOfFastAppAdapter.toJson(writer, value_.services)
        writer.endObject()
    }
}
