/*
 * Reads and writes AreaListJson with Moshi's streaming API in the same way as the AreaList
 * adapter, but it produces the parse-layer type, whose list holds SpaceInfoJson elements. The
 * String and List<SpaceInfoJson> adapters are fetched from Moshi once at construction and reused
 * on every call. fromJson dispatches on the options index, and toJson writes areaCode and then
 * spaceInfos.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AreaListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AreaListJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "spaceInfos")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "areaCode")

  private val nullableListOfSpaceInfoJsonAdapter: JsonAdapter<List<SpaceInfoJson>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, SpaceInfoJson::class.java),
        emptySet(), "spaceInfos")

  /**
   * The capacity of 34 equals the length of the result: 21 characters for the prefix, 12 for
   * AreaListJson and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AreaListJson").append(')')
  }

  override fun fromJson(reader: JsonReader): AreaListJson {
    var areaCode: String? = null
    var spaceInfos: List<SpaceInfoJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> areaCode = nullableStringAdapter.fromJson(reader)
        1 -> spaceInfos = nullableListOfSpaceInfoJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so that an enclosing reader can continue with its next token.
    reader.endObject()
    return AreaListJson(
        areaCode = areaCode,
        spaceInfos = spaceInfos
    )
  }

  override fun toJson(writer: JsonWriter, value: AreaListJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaCode")
    nullableStringAdapter.toJson(writer, value.areaCode)
    writer.name("spaceInfos")
    nullableListOfSpaceInfoJsonAdapter.toJson(writer, value.spaceInfos)
    writer.endObject()
  }
}
