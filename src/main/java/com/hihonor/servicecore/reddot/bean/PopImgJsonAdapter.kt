/*
 * Converts PopImg to and from a JSON object whose only recognised key is realFileUrl, which is
 * read and written through a nullable String adapter.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [PopImg].
 */
public class PopImgJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PopImg>() {
  private val options: JsonReader.Options = JsonReader.Options.of("realFileUrl")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "realFileUrl")

  /**
   * Capacity 28 equals the length of GeneratedJsonAdapter(PopImg).
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("PopImg").append(')') }

  /**
   * Any other key is skipped along with its value; a missing realFileUrl leaves null, and if the
   * key repeats, the last value wins.
   */
  public override fun fromJson(reader: JsonReader): PopImg {
    var realFileUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> realFileUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PopImg(
      realFileUrl = realFileUrl
    )
  }

  /**
   * A null PopImg is rejected, but a null realFileUrl inside it is passed on to the String
   * adapter.
   */
  public override fun toJson(writer: JsonWriter, value: PopImg?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("realFileUrl")
    nullableStringAdapter.toJson(writer, value.realFileUrl)
    writer.endObject()
  }
}
