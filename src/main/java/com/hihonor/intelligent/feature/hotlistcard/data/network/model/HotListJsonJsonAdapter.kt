/*
 * Reads and writes HotListJson as an object with the single key aggBizBody, passing its value to
 * Moshi's adapter for AggBizBody.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JsonAdapter for [HotListJson], found by name for its @JsonClass.
 */
public class HotListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HotListJson>() {
  /**
   * selectName maps aggBizBody to 0 and any other name to -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aggBizBody")

  private val aggBizBodyAdapter: JsonAdapter<AggBizBody> =
      moshi.adapter(AggBizBody::class.java, emptySet(), "aggBizBody")

  override fun toString(): String = "GeneratedJsonAdapter(HotListJson)"

  override fun fromJson(reader: JsonReader): HotListJson {
    var aggBizBody: AggBizBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Without this key the result has a null aggBizBody; a repeated key keeps the last value.
        0 -> aggBizBody = aggBizBodyAdapter.fromJson(reader)
        -1 -> {
          // An unknown key is consumed with its value, including nested objects, so the loop
          // continues at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HotListJson(aggBizBody = aggBizBody)
  }

  override fun toJson(writer: JsonWriter, value: HotListJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aggBizBody")
    aggBizBodyAdapter.toJson(writer, value.aggBizBody)
    writer.endObject()
  }
}
