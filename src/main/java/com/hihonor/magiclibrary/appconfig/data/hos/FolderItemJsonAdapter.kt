/*
 * Converts FolderItem to and from a JSON object with keys "folder" and "position". Each value goes
 * through a nullable String or Int adapter taken from the Moshi instance at construction. fromJson
 * gathers fields into locals in any key order and builds the item once the object closes. toJson
 * writes both keys in a fixed order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FolderItemJsonAdapter(moshi: Moshi) : JsonAdapter<FolderItem>() {
    /**
     * selectName returns the index of a name in this list, so the list must stay in step with the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folder", "position")

    private val folderInfoAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "folderInfo")

    private val folderPositionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
	      "folderPosition")

    override fun toString(): String = "GeneratedJsonAdapter(FolderItem)"

    override fun fromJson(reader: JsonReader): FolderItem {
        var folderInfo: String? = null
        // A key that repeats overwrites the earlier value, and a key never seen leaves its field
        // null.
        var folderPosition: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> folderInfo = folderInfoAdapter.fromJson(reader)
                1 -> folderPosition = folderPositionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FolderItem(
            folderInfo = folderInfo,
            folderPosition = folderPosition
        )
    }

    override fun toJson(writer: JsonWriter, value_: FolderItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folder")
        folderInfoAdapter.toJson(writer, value_.folderInfo)
        writer.name("position")
        folderPositionAdapter.toJson(writer, value_.folderPosition)
        writer.endObject()
    }
}
