/*
 * Maps LocInfoJson to and from a JSON object holding only "locIndex", a nullable integer. The
 * property has no default, so fromJson builds the object directly and leaves locIndex null when
 * the key is missing or holds null. Any other key is skipped, name and value together.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LocInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LocInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locIndex")

  /**
   * javaObjectType asks for the boxed Integer adapter, which reads and writes JSON null, unlike
   * the primitive int adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "locIndex")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LocInfoJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): LocInfoJson {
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
    return LocInfoJson(
        locIndex = locIndex
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LocInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locIndex")
    nullableIntAdapter.toJson(writer, value_.locIndex)
    writer.endObject()
  }
}
