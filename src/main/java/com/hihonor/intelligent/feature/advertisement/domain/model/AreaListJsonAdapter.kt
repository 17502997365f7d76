/*
 * Converts JSON objects to AreaList values and back with Moshi's streaming API. The constructor
 * fetches a String adapter and a List<SpaceInfo> adapter from Moshi once, and both directions
 * reuse them. fromJson matches each name against the options table and hands its value to the
 * matching adapter, while toJson writes areaCode and then spaceInfos.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AreaListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AreaList>() {
  /**
   * A name's position here is the index that selectName returns, so branches 0 and 1 in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "spaceInfos")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "areaCode")

  private val nullableListOfSpaceInfoAdapter: JsonAdapter<List<SpaceInfo>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, SpaceInfo::class.java),
        emptySet(), "spaceInfos")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AreaList").append(')')
  }

  override fun fromJson(reader: JsonReader): AreaList {
    var areaCode: String? = null
    var spaceInfos: List<SpaceInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> areaCode = nullableStringAdapter.fromJson(reader)
        1 -> spaceInfos = nullableListOfSpaceInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, so that the reader stays aligned on the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys missing from the input leave their fields null, and a key that appears twice keeps its
    // later value.
    return AreaList(
        areaCode = areaCode,
        spaceInfos = spaceInfos
    )
  }

  override fun toJson(writer: JsonWriter, value: AreaList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaCode")
    nullableStringAdapter.toJson(writer, value.areaCode)
    writer.name("spaceInfos")
    nullableListOfSpaceInfoAdapter.toJson(writer, value.spaceInfos)
    writer.endObject()
  }
}
