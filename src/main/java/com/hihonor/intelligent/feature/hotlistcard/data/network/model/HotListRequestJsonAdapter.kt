/*
 * Reads and writes the hot list request body, an object with one key, aggBizParam, whose value
 * Moshi's AggBizParam adapter handles.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JsonAdapter for [HotListRequest], found by name for its @JsonClass.
 */
class HotListRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HotListRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aggBizParam")

  /**
   * Typed as nullable because the property may be null on both read and write.
   */
  private val aggBizParamAdapter: JsonAdapter<AggBizParam?> =
      moshi.adapter(AggBizParam::class.java, emptySet(), "aggBizParam")

  override fun toString(): String = "GeneratedJsonAdapter(HotListRequest)"

  override fun fromJson(reader: JsonReader): HotListRequest {
    var aggBizParam: AggBizParam? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is aggBizParam and -1 is any other key; when the key is absent, aggBizParam
        // stays null.
        0 -> aggBizParam = aggBizParamAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HotListRequest(aggBizParam = aggBizParam)
  }

  override fun toJson(writer: JsonWriter, value: HotListRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The name is written even when aggBizParam is null; whether null appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("aggBizParam")
    aggBizParamAdapter.toJson(writer, value.aggBizParam)
    writer.endObject()
  }
}
