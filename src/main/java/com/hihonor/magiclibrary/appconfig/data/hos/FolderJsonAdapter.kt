/*
 * Reads and writes Folder as a JSON object with keys "folderId" and "folderName", each through a
 * nullable adapter from the Moshi instance. Parsing collects values in whichever order the keys
 * appear and skips unknown keys. It builds a Folder after endObject. Writing rejects a null Folder
 * and emits both keys.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FolderJsonAdapter(moshi: Moshi) : JsonAdapter<Folder>() {
    private val options: JsonReader.Options = JsonReader.Options.of("folderId", "folderName")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null can land in the nullable
     * folderId.
     */
    private val folderIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "folderId")

    private val folderNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "folderName")

    override fun toString(): String = "GeneratedJsonAdapter(Folder)"

    override fun fromJson(reader: JsonReader): Folder {
        var folderId: Int? = null
        var folderName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> folderId = folderIdAdapter.fromJson(reader)
                1 -> folderName = folderNameAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its whole value, nested objects included, must be
                    // consumed so that the reader stays positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Folder(
            folderId = folderId,
            folderName = folderName
        )
    }

    override fun toJson(writer: JsonWriter, value_: Folder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folderId")
        folderIdAdapter.toJson(writer, value_.folderId)
        writer.name("folderName")
        folderNameAdapter.toJson(writer, value_.folderName)
        writer.endObject()
    }
}
