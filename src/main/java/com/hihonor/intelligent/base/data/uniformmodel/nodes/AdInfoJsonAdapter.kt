/*
 * Converts AdInfo to and from a JSON object with the keys adId, adRequestId, adp, adUnitId and
 * impId. One nullable string adapter serves all five fields. fromJson fills locals as names
 * arrive, in any order, and builds a single AdInfo after endObject. toJson writes the five keys in
 * a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("LocalVariableName")
class AdInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adId", "adRequestId", "adp",
      "adUnitId", "impId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adId")

  override fun fromJson(reader: JsonReader): AdInfo {
    var adId: String? = null
    var adRequestId: String? = null
    var adp: String? = null
    var adUnitId: String? = null
    var impId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index from selectName is the name's position in options, so these branches must stay
      // in the same order as the Options.of list. A result of -1 marks a name not in that list.
      // Its name and value are both skipped so that the loop lands on the next key.
      when (reader.selectName(options)) {
        0 -> adId = stringAdapter.fromJson(reader)
        1 -> adRequestId = stringAdapter.fromJson(reader)
        2 -> adp = stringAdapter.fromJson(reader)
        3 -> adUnitId = stringAdapter.fromJson(reader)
        4 -> impId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdInfo(
        adId = adId,
        adRequestId = adRequestId,
        adp = adp,
        adUnitId = adUnitId,
        impId = impId
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("adRequestId")
    stringAdapter.toJson(writer, value_.adRequestId)
    writer.name("adp")
    stringAdapter.toJson(writer, value_.adp)
    writer.name("adUnitId")
    stringAdapter.toJson(writer, value_.adUnitId)
    writer.name("impId")
    stringAdapter.toJson(writer, value_.impId)
    writer.endObject()
  }

  /**
   * 28 is the exact length of the result: 21 + 6 + 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("AdInfo").append(')') }
}
