/*
 * Moshi adapter for FastAppParameters in which every field is an optional string, so fromJson
 * never throws for a missing or null key. Only malformed JSON or a value that is not an object
 * stops it. All four fields share one nullable String adapter, and toJson writes them in the order
 * appId, type, path, key.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [FastAppParameters].
 */
public class FastAppParametersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FastAppParameters>() {
  /**
   * Keys are matched exactly, so a differently cased name such as AppId returns -1 from selectName
   * and is skipped along with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "path", "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appId")

  override fun fromJson(reader: JsonReader): FastAppParameters {
    var appId: String? = null
    var type: String? = null
    var path: String? = null
    var key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appId = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> path = nullableStringAdapter.fromJson(reader)
        3 -> key = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FastAppParameters(
        appId = appId,
        type = type,
        path = path,
        key = key
    )
  }

  override fun toJson(writer: JsonWriter, value: FastAppParameters?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    nullableStringAdapter.toJson(writer, value.appId)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value.path)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.endObject()
  }

  /**
   * 39 is the exact length: 21 for the prefix, 17 for FastAppParameters and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FastAppParameters").append(')') }
}
