/*
 * Converts FolderIndustryItem to and from JSON, using a String adapter for "folderId" and a
 * List<String> adapter for the "IndustryIds" key. Both properties are nullable and have no
 * defaults. Reading therefore needs no mask: absent keys stay null and the constructor is called
 * directly.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FolderIndustryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FolderIndustryItem>() {
    /**
     * Name matching is exact. An input key spelled "industryIds" is treated as unknown and
     * skipped, so the list is only ever read from "IndustryIds".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folderId", "IndustryIds")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "folderId")

    private val industryIdsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "industryIds")

    override fun fromJson(reader: JsonReader): FolderIndustryItem {
        var folderId: String? = null
        var industryIds: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    folderId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    industryIds = industryIdsAdapter.fromJson(reader)
                }
            }
        }

        // A repeated key overwrites the earlier value. An empty object yields both fields null.
        reader.endObject()
        return FolderIndustryItem(
            folderId = folderId,
            industryIds = industryIds,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FolderIndustryItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folderId")
        stringAdapter.toJson(writer, value_.folderId)
        // Writing uses the same capitalized key as reading, so written JSON reads back through
        // fromJson with the list intact.
        writer.name("IndustryIds")
        industryIdsAdapter.toJson(writer, value_.industryIds)
        writer.endObject()
    }

    /**
     * 40 = 21 + 18 ("FolderIndustryItem") + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FolderIndustryItem").append(')')
    }
}
