/*
 * Reads and writes DislikeReasonsJson with Moshi: fromJson collects the name and id keys into
 * locals and builds the object once the JSON object ends, and toJson writes both names in the same
 * order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DislikeReasonsJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DislikeReasonsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

  /**
   * One nullable String adapter serves both properties, so a JSON null yields a null field rather
   * than an error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DislikeReasonsJson").append(')') } 

  override fun fromJson(reader: JsonReader): DislikeReasonsJson {
    var name: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> id = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys and explicit nulls both give null, since neither property has a default or a
    // required check; unknown keys were already skipped.
    return DislikeReasonsJson(
        name = name,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: DislikeReasonsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
