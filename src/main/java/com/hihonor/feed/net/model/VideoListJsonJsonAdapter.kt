/*
 * Converts VideoListJson to and from a JSON object with ten keys. It uses one nullable-string
 * adapter for the eight text fields and one boxed-integer adapter for vheight and vwidth. fromJson
 * reads keys in any order, maps each one through the options table to a local variable and skips
 * unknown keys, so any missing key becomes null in the result. toJson writes all ten keys in the
 * same order as the options table.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

public class VideoListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VideoListJson>() {
  /**
   * Positions 0 to 9 here are the case numbers in fromJson, so urlExpire at index 9 lands in the
   * last numbered branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("definition", "vtype", "bitrate", "vheight", "vwidth",
      "size", "mainUrl", "backupUrl", "codecType", "urlExpire")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "definition")

  /**
   * vheight and vwidth share this adapter, and javaObjectType gives the boxed Integer so that null
   * values fit.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "vheight")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): VideoListJson {
    var definition: String? = null
    var vtype: String? = null
    var bitrate: String? = null
    var vheight: Int? = null
    var vwidth: Int? = null
    var size: String? = null
    var mainUrl: String? = null
    var backupUrl: String? = null
    var codecType: String? = null
    var urlExpire: String? = null
    reader.beginObject()
    // The loop ends at the object's closing brace, which endObject then consumes.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> definition = stringAdapter.fromJson(reader)
        1 -> vtype = stringAdapter.fromJson(reader)
        2 -> bitrate = stringAdapter.fromJson(reader)
        3 -> vheight = nullableIntAdapter.fromJson(reader)
        4 -> vwidth = nullableIntAdapter.fromJson(reader)
        5 -> size = stringAdapter.fromJson(reader); 6 -> mainUrl = stringAdapter.fromJson(reader)
        7 -> backupUrl = stringAdapter.fromJson(reader)
        8 -> codecType = stringAdapter.fromJson(reader); 9 -> urlExpire = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped, or the next selectName would meet a value
          // instead of a name and fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VideoListJson(
        definition = definition,
        vtype = vtype,
        bitrate = bitrate,
        vheight = vheight,
        vwidth = vwidth,
        size = size,
        mainUrl = mainUrl,
        backupUrl = backupUrl,
        codecType = codecType,
        urlExpire = urlExpire
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, json: VideoListJson?) {
    json ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("definition")
    stringAdapter.toJson(writer, json.definition)
    writer.name("vtype")
    stringAdapter.toJson(writer, json.vtype)
    writer.name("bitrate")
    stringAdapter.toJson(writer, json.bitrate)
    writer.name("vheight")
    nullableIntAdapter.toJson(writer, json.vheight)
    writer.name("vwidth")
    nullableIntAdapter.toJson(writer, json.vwidth)
    writer.name("size")
    stringAdapter.toJson(writer, json.size)
    writer.name("mainUrl")
    stringAdapter.toJson(writer, json.mainUrl)
    writer.name("backupUrl")
    stringAdapter.toJson(writer, json.backupUrl)
    writer.name("codecType")
    stringAdapter.toJson(writer, json.codecType)
    writer.name("urlExpire")
    stringAdapter.toJson(writer, json.urlExpire)
    writer.endObject()
  }

  /**
   * The capacity of 35 is the length of GeneratedJsonAdapter(VideoListJson): 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VideoListJson").append(')')
  }
}
