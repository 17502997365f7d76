/*
 * Reads and writes the url/width/height JSON object for BackupCoverImageListJson through Moshi.
 * fromJson walks the object's names once and matches each against options by index. It fills local
 * nullable slots and then builds the result. toJson writes the same three names in a fixed order.
 * One String adapter and one Int adapter, both taken from the Moshi passed to the constructor, do
 * all the value work.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BackupCoverImageListJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<BackupCoverImageListJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

  public override fun fromJson(reader: JsonReader): BackupCoverImageListJson? {
    var url: String? = null
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0, 1 or 2 for a known name and -1 for any other name. A repeated name
      // overwrites the earlier value, and a missing name stays null.
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader)
        1 -> width = integerAdapter.fromJson(reader)
        2 -> height = integerAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BackupCoverImageListJson(
        url = url,
        width = width,
        height = height
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BackupCoverImageListJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("width")
    integerAdapter.toJson(writer, value_.width)
    writer.name("height")
    integerAdapter.toJson(writer, value_.height)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BackupCoverImageListJson").append(')') }
}
