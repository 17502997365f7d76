/*
 * Reads and writes LocInfoJson through Moshi, holding its single locIndex field in a local until
 * the object ends. Because locIndex has no default, fromJson always calls the primary constructor,
 * and a missing key leaves the value null.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION")
public class LocInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locIndex")

  /**
   * The boxed Int type lets a JSON null or an absent key map to a null locIndex.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "locIndex")

  override fun fromJson(reader: JsonReader): LocInfoJson {
    var local_locIndex: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // locIndex
          local_locIndex = this.integerAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are dropped, so extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocInfoJson(
        locIndex = local_locIndex
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locIndex")
    this.integerAdapter.toJson(writer, value_.locIndex)
    writer.endObject()
  }

  /**
   * The capacity of 33 is 21 + 11 + 1, the length of the built string.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LocInfoJson").append(')') }
}
