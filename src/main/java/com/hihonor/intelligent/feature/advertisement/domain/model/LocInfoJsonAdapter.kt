/*
 * Reads and writes LocInfo as a JSON object with one nullable integer key, "locIndex", through
 * Moshi's boxed Int adapter. LocInfo's constructor has no default value, so fromJson calls it
 * directly and a missing key yields a null locIndex. Unknown keys are skipped, and passing a null
 * LocInfo to toJson raises NullPointerException.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LocInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LocInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locIndex")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "locIndex")

  /**
   * Capacity 29 is the exact length of "GeneratedJsonAdapter(LocInfo)": 21 + 7 + 1.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("LocInfo").append(')')
  }

  public override fun fromJson(reader: JsonReader): LocInfo {
    var locIndex: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            locIndex = nullableIntAdapter.fromJson(reader)

        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocInfo(
        locIndex = locIndex
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LocInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locIndex")
    nullableIntAdapter.toJson(writer, value_.locIndex)
    writer.endObject()
  }
}
