/*
 * Reads and writes CoverImageListJson as a JSON object with the keys url, width, height and
 * backupCoverImages. The options table and the when branches must stay aligned by index, and width
 * and height share one Int adapter. Absent keys leave the matching property null and unknown keys
 * are skipped. The backup list is parsed by the adapter Moshi supplies for
 * BackupCoverImageListJson.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CoverImageListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoverImageListJson>() {
  /**
   * Positions 0 to 3 map to url, width, height and backupCoverImages in fromJson; for example, the
   * key height yields 2 and lands in imageHeight.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height",
      "backupCoverImages")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "url")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "width")

  private val listOfBackupCoverImageListJsonAdapter: JsonAdapter<List<BackupCoverImageListJson>?> =
      moshi.adapter<List<BackupCoverImageListJson>?>(Types.newParameterizedType(List::class.java,
      BackupCoverImageListJson::class.java), emptySet(), "backupCoverImages")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CoverImageListJson").append(')') }

  /**
   * Each property starts null and stays null unless its key appears; a key seen twice keeps its
   * last value.
   */
  public override fun fromJson(reader: JsonReader): CoverImageListJson {
      var imageUrl: String? = null
      var imageWidth: Int? = null
      var imageHeight: Int? = null
      var backupCoverImages: List<BackupCoverImageListJson>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
          0 -> imageUrl = this.stringAdapter.fromJson(reader)
          1 -> imageWidth = this.intAdapter.fromJson(reader)
          2 -> imageHeight = this.intAdapter.fromJson(reader)
          3 -> backupCoverImages = this.listOfBackupCoverImageListJsonAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return CoverImageListJson(
          url = imageUrl,
          width = imageWidth,
          height = imageHeight,
          backupCoverImages = backupCoverImages,
      )
  }

  public override fun toJson(writer: JsonWriter, `value`: CoverImageListJson?) {
      if (`value` == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
           }
      // Keys are written in the same order as the options table, and null values are passed to the
      // delegate adapters as they are; whether a null pair shows up in the output depends on the
      // writer's serializeNulls setting.
      writer.beginObject()
      writer.name("url")
      this.stringAdapter.toJson(writer, `value`.url)
      writer.name("width")
      this.intAdapter.toJson(writer, `value`.width)
      writer.name("height")
      this.intAdapter.toJson(writer, `value`.height)
      writer.name("backupCoverImages")
      this.listOfBackupCoverImageListJsonAdapter.toJson(writer, `value`.backupCoverImages)
      writer.endObject()
  }
}
