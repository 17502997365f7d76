/*
 * Converts VideoJson to and from a JSON object with four keys. total and status go through one
 * boxed-integer adapter, videoDuration goes through a string adapter, and videoList goes through a
 * list adapter whose elements Moshi resolves as VideoListJson. fromJson reads the object one key
 * at a time, matches each key against the options table, skips unknown keys and then builds
 * VideoJson from the values it found. toJson writes all four keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

public class VideoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VideoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("total", "status", "videoDuration", "videoList")

  /**
   * javaObjectType gives java.lang.Integer, so the adapter handles boxed, nullable values, and
   * total and status share it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "total")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "videoDuration")

  /**
   * Types.newParameterizedType builds List<VideoListJson> so that Moshi can pair a list adapter
   * with the element adapter.
   */
  private val nullableListOfVideoListJsonAdapter:
      JsonAdapter<List<VideoListJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      VideoListJson::class.java), emptySet(), "videoList")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): VideoJson {
    var total: Int? = null
    var status: Int? = null
    var videoDuration: String? = null
    var videoList: List<VideoListJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, so inserting a key there shifts the
      // meaning of every branch after it.
      when (reader.selectName(options)) {
        0 -> total = nullableIntAdapter.fromJson(reader)
        1 -> status = nullableIntAdapter.fromJson(reader)
        2 -> videoDuration = stringAdapter.fromJson(reader)
        3 -> videoList = nullableListOfVideoListJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VideoJson(
        total = total,
        status = status,
        videoDuration = videoDuration,
        videoList = videoList
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, json: VideoJson?) {
    json ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("total")
    nullableIntAdapter.toJson(writer, json.total)
    writer.name("status")
    nullableIntAdapter.toJson(writer, json.status)
    writer.name("videoDuration")
    stringAdapter.toJson(writer, json.videoDuration)
    writer.name("videoList")
    nullableListOfVideoListJsonAdapter.toJson(writer, json.videoList)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("VideoJson").append(')')
  }
}
