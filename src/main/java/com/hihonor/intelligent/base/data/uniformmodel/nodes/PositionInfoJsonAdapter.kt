/*
 * Converts PositionInfo to and from a JSON object, sending the three integer members through a
 * boxed Int adapter and positionGroup through a String adapter. fromJson fills locals by option
 * index and constructs PositionInfo once the object ends. toJson writes the four members in option
 * order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PositionInfoJsonAdapter (
  moshi: Moshi
) : JsonAdapter<PositionInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expectIndex", "indexWeight",
      "sortingIndex", "positionGroup")

  /**
   * javaObjectType requests java.lang.Integer rather than primitive int, so the adapter's type can
   * carry null for an absent or null index.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expectIndex")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "positionGroup")

  /**
   * 34 = 21 for "GeneratedJsonAdapter(" + 12 for "PositionInfo" + 1 for ')'.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PositionInfo").append(')') }

  override fun fromJson(reader: JsonReader): PositionInfo {
    var expectIndex: Int? = null
    var indexWeight: Int? = null
    var sortingIndex: Int? = null
    var positionGroup: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Indices 0 to 2 share nullableIntAdapter and only 3 uses the String adapter, so the order
        // in options and these branches must change together.
        0 -> expectIndex = nullableIntAdapter.fromJson(reader)
        1 -> indexWeight = nullableIntAdapter.fromJson(reader)
        2 -> sortingIndex = nullableIntAdapter.fromJson(reader)
        3 -> positionGroup = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PositionInfo(
        expectIndex,
        indexWeight,
        sortingIndex,
        positionGroup
    )
  }

  override fun toJson(writer: JsonWriter, `value`: PositionInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("expectIndex")
    nullableIntAdapter.toJson(writer, value.expectIndex)
    writer.name("indexWeight")
    nullableIntAdapter.toJson(writer, value.indexWeight)
    writer.name("sortingIndex")
    nullableIntAdapter.toJson(writer, value.sortingIndex)
    writer.name("positionGroup")
    nullableStringAdapter.toJson(writer, value.positionGroup)
    writer.endObject()
  }
}
