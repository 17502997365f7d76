/*
 * Converts FolderParams to and from a flat JSON object with the keys folder_id, folder_name and
 * folder_position. Reading makes one pass over the object's names and matches each against the
 * options index. It decodes the two ints and the string through adapters taken from the Moshi
 * instance. It builds the object only after endObject, and throws if any key is missing or null.
 * Writing always emits the three keys in this fixed order.
 */
package com.hihonor.magiclibrary.home.presentation.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FolderParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FolderParams>() {
  /**
   * The positions here (0, 1, 2) are the selectName results the when branches in fromJson switch
   * on, so reordering these names would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("folder_id", "folder_name",
      "folder_position")

  /**
   * This single Int adapter serves both folderId and folderPosition.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "folderId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "folderName")

  public override fun fromJson(reader: JsonReader): FolderParams {
    // These stay null until their key is seen, so a missing key is caught after the loop instead
    // of silently becoming 0 or an empty name.
    var folderId: Int? = null
    var folderName: String? = null
    var folderPosition: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here at once, while an absent key is only reported after endObject;
          // a repeated key simply overwrites the earlier value, so the last one wins.
          folderId = intAdapter.fromJson(reader)
	          ?: throw Util.unexpectedNull("folderId", "folder_id", reader)
        }
        1 -> {
          folderName = stringAdapter.fromJson(reader)
	          ?: throw Util.unexpectedNull("folderName", "folder_name", reader)
        }
        2 -> {
          folderPosition = intAdapter.fromJson(reader)
	          ?: throw Util.unexpectedNull("folderPosition", "folder_position", reader)
        }
        -1 -> {
          // Unknown name, skip it.

	        reader.skipName()

	        // A key outside the options list, such as "folder_color", is dropped together with its
	        // value, so extra fields never fail the parse.
	        reader.skipValue()

        }
      }
    }
    reader.endObject()
    return FolderParams(
        folderId = folderId ?: throw Util.missingProperty("folderId", "folder_id", reader),
        folderName = folderName ?: throw Util.missingProperty("folderName", "folder_name", reader),
        folderPosition = folderPosition ?: throw Util.missingProperty("folderPosition",
            "folder_position", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FolderParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folder_id")
    intAdapter.toJson(writer, value_.folderId)
    writer.name("folder_name")
    stringAdapter.toJson(writer, value_.folderName)
    writer.name("folder_position")
    intAdapter.toJson(writer, value_.folderPosition)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("FolderParams").append(')')
	}
}
