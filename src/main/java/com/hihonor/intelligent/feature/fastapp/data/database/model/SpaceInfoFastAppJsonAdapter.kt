/*
 * Reads and writes SpaceInfoFastApp as a JSON object whose only known key is spaceCode. fromJson
 * ignores every other key and leaves spaceCode null when it is absent. toJson always writes the
 * spaceCode key.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpaceInfoFastAppJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpaceInfoFastApp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceCode")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "spaceCode")

  override fun toString(): String = "GeneratedJsonAdapter(SpaceInfoFastApp)"

  override fun fromJson(reader: JsonReader): SpaceInfoFastApp {
    var spaceCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // spaceCode
          spaceCode = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          // skipValue drops the whole value, including nested objects or arrays, which keeps the
          // reader in step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpaceInfoFastApp(spaceCode)
  }

  override fun toJson(writer: JsonWriter, value: SpaceInfoFastApp?) {
    // A null value cannot be written here, so wrap the adapter with nullSafe() instead.
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    with(value) {
      writer.name("spaceCode")
      stringAdapter.toJson(writer, value.spaceCode)
    }
    writer.endObject()
  }
}
