/*
 * Converts FolderIndustryMapInfo to and from a JSON object whose only key,
 * "folderIndustryMapList", holds an array of items. The array is read and written through a List
 * adapter that Moshi resolves for FolderIndustryItem, so each element goes through the adapter
 * Moshi finds for that type.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FolderIndustryMapInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FolderIndustryMapInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("folderIndustryMapList")

    private val folderIndustryMapListAdapter: JsonAdapter<List<FolderIndustryItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FolderIndustryItem::class.java), emptySet(), "folderIndustryMapList")

    override fun fromJson(reader: JsonReader): FolderIndustryMapInfo {
        // Stays null when the key is missing. A present but empty array gives an empty list
        // instead.
        var folderIndustryMapList: List<FolderIndustryItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Any other key is skipped above, so only this one key can populate the
                    // result; a repeat overwrites the earlier list.
                    folderIndustryMapList = folderIndustryMapListAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        return FolderIndustryMapInfo(
            folderIndustryMapList = folderIndustryMapList,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FolderIndustryMapInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written every time, even when the list is null.
        writer.name("folderIndustryMapList")
        folderIndustryMapListAdapter.toJson(writer, value_.folderIndustryMapList)
        writer.endObject()
    }

    /**
     * 43 = 21 + 21 ("FolderIndustryMapInfo") + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FolderIndustryMapInfo").append(')')
    }
}
