/*
 * Maps the single JSON key resourceLibFolderPositionConfig to the folderItem list of
 * ResourceLibFolderPositionConfig and back. folderItem has no default, so fromJson needs no
 * bitmask or reflective constructor and always calls the primary constructor.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResourceLibFolderPositionConfigJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResourceLibFolderPositionConfig>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("resourceLibFolderPositionConfig")

    private val folderItemsAdapter: JsonAdapter<List<FolderItem>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            FolderItem::class.java), emptySet(), "folderItem")


    public override fun fromJson(reader: JsonReader): ResourceLibFolderPositionConfig {
        var folderItems: List<FolderItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated key overwrites the earlier list; if the key never appears,
                // folderItems stays null, which the nullable property accepts.
                0 -> folderItems = this.folderItemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // payload do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResourceLibFolderPositionConfig(
                folderItem = folderItems
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ResourceLibFolderPositionConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceLibFolderPositionConfig")
        this.folderItemsAdapter.toJson(writer, value_.folderItem)
        writer.endObject()
    }

    /**
     * The capacity of 53 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ResourceLibFolderPositionConfig").append(')')
    }
}
