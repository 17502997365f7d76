/*
 * Reads and writes FastAppCategoryJson with Moshi's streaming JsonReader and JsonWriter, and maps
 * the JSON key categoryCode to the categoryId property. fromJson walks the object once and matches
 * each key against a fixed options table. It passes each value to one of three delegate adapters,
 * which are taken from the Moshi instance at construction. categoryId is the only required value:
 * it is checked while its key is read and again after the object closes. toJson emits the same
 * three keys in a fixed order, so fromJson can read its output back.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * GeneratedJsonAdapter for [FastAppCategoryJson]
 */
class FastAppCategoryJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastAppCategoryJson>() {

    /**
     * The order of these names sets the selectName results 0, 1 and 2 handled in fromJson, so
     * reordering them means renumbering the when branches.
     */
    private val options = JsonReader.Options.of("categoryName", "categoryCode", "services")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "categoryName")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "categoryId")
    private val nullableListOfFastAppJsonAdapter: JsonAdapter<List<FastAppJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FastAppJson::class.java), emptySet(), "services")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"FastAppCategoryJson"})"
    }

    override fun fromJson(reader: JsonReader): FastAppCategoryJson {
        var categoryName: String? = null
        var categoryId: String? = null
        var services: List<FastAppJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> categoryName = nullableStringAdapter.fromJson(reader)
                1 -> categoryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categoryId", "categoryCode", reader)
                2 -> services = nullableListOfFastAppJsonAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // This is reached only when categoryCode never appeared. For example, {"categoryName":"x"}
        // ends here with a missing-property error, while categoryName and services would simply
        // have stayed null.
        if (categoryId == null) {
            throw Util.missingProperty("categoryId", "categoryCode", reader)
        }

        return FastAppCategoryJson(categoryName, categoryId, services)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FastAppCategoryJson?
    ) {
        Objects.requireNonNull<FastAppCategoryJson?>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_!!.categoryName)
        writer.name("categoryCode")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("services")
        nullableListOfFastAppJsonAdapter.toJson(writer, value_.services)
        writer.endObject()
    }
}
