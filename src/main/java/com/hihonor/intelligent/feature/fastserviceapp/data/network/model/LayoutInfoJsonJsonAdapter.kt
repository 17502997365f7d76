/*
 * Converts LayoutInfoJson to and from a JSON object with the members layoutType, iconHorizontal
 * and iconVertical. Each member has its own nullable adapter, fetched from Moshi once at
 * construction, and the icon adapters handle the nested objects. fromJson fills local variables
 * member by member and builds the data class when the object ends. toJson always writes all three
 * names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LayoutInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutInfoJson>() {
  /**
   * selectName returns the position of a matched name in this list, so the indices 0 to 2 used in
   * fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("layoutType", "iconHorizontal",
      "iconVertical")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "layoutType")

  private val nullableIconHorizontalJsonAdapter: JsonAdapter<IconHorizontalJson?> =
      moshi.adapter(IconHorizontalJson::class.java, emptySet(), "iconHorizontal")

  private val nullableIconVerticalJsonAdapter: JsonAdapter<IconVerticalJson?> =
      moshi.adapter(IconVerticalJson::class.java, emptySet(), "iconVertical")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LayoutInfoJson").append(')') }

  override fun fromJson(reader: JsonReader): LayoutInfoJson {
    // Members absent from the input leave their value null, so an empty object {} gives
    // LayoutInfoJson(null, null, null).
    var layoutType: Int? = null
    var iconHorizontal: IconHorizontalJson? = null
    var iconVertical: IconVerticalJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> layoutType = nullableIntAdapter.fromJson(reader)
        1 -> iconHorizontal = nullableIconHorizontalJsonAdapter.fromJson(reader)
        2 -> iconVertical = nullableIconVerticalJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LayoutInfoJson(
        layoutType = layoutType,
        iconHorizontal = iconHorizontal,
        iconVertical = iconVertical
    )
  }

  override fun toJson(writer: JsonWriter, value_: LayoutInfoJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layoutType")
    nullableIntAdapter.toJson(writer, value_.layoutType)
    writer.name("iconHorizontal")
    nullableIconHorizontalJsonAdapter.toJson(writer, value_.iconHorizontal)
    writer.name("iconVertical")
    nullableIconVerticalJsonAdapter.toJson(writer, value_.iconVertical)
    writer.endObject()
  }
}
