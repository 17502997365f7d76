/*
 * Maps YoyoNativeExpConfDescJson to and from a JSON object that carries one optional string,
 * yoyoStatus, through Moshi. fromJson reads keys until the object ends, keeps only yoyoStatus and
 * skips everything else. As a result, {} or an object with only unrelated keys yields yoyoStatus =
 * null. toJson writes the single key.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class YoyoNativeExpConfDescJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<YoyoNativeExpConfDescJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("yoyoStatus")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "yoyoStatus")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("YoyoNativeExpConfDescJson").append(')') }

  public override fun fromJson(reader: JsonReader): YoyoNativeExpConfDescJson {
    var yoyoStatus: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If yoyoStatus appears twice, the later value replaces the earlier one.
        0 -> yoyoStatus = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return YoyoNativeExpConfDescJson(
        yoyoStatus = yoyoStatus,
    )
  }

  public override fun toJson(writer: JsonWriter, json: YoyoNativeExpConfDescJson?) {
    // A null object throws here instead of producing JSON null; callers that need nullable values
    // must wrap the adapter with nullSafe().
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("yoyoStatus")
    nullableStringAdapter.toJson(writer, json.yoyoStatus)
    writer.endObject()
  }
}
