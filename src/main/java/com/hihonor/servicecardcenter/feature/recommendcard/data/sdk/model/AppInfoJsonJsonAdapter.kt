/*
 * A Moshi adapter that reads and writes AppInfoJson as a JSON object with packageName and type
 * keys. When reading, it matches key names by index against a fixed options table. Unknown keys
 * are skipped and missing fields stay null. When writing, it always emits both keys, even when
 * their values are null.
 */
package com.hihonor.servicecardcenter.feature.recommendcard.data.sdk.model

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("packageName", "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "packageName")

  override fun fromJson(reader: JsonReader) : AppInfoJson {
    var packageName: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name is not in options. Skipping both the name and its value keeps the reader
      // at the next key.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> packageName = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        else -> Unit
      }
    }
    reader.endObject()
    return AppInfoJson(packageName, type)
  }

  override fun toJson(writer: JsonWriter , AppInfoJson: AppInfoJson ?) {
    // A null value throws NullPointerException with this message instead of writing JSON null.
    Objects.requireNonNull(AppInfoJson, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("packageName")
    stringAdapter.toJson(writer, AppInfoJson!!.packageName)
    writer.name("type")
    stringAdapter.toJson(writer, AppInfoJson.type)
    writer.endObject()
  }

  override fun toString(): String  = buildString(38) {
      append("GeneratedJsonAdapter(").append("AppInfoJson").append(')')
    }
}
