/*
 * Reads and writes ExtFeatureJson through Moshi's boxed Integer adapter, so nsAds may be a number,
 * null or absent, and the last two both give null. The property has no default, so construction is
 * a direct constructor call with no mask or reflection.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExtFeatureJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ExtFeatureJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nsAds")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nsAds")

  override fun fromJson(reader: JsonReader): ExtFeatureJson {
    var nsAds: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nsAds = integerAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          // Unknown keys are dropped together with their values.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExtFeatureJson(
      nsAds = nsAds
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExtFeatureJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nsAds")
    integerAdapter.toJson(writer, value_.nsAds)
    writer.endObject()
  }

  /**
   * 36 is the exact length of GeneratedJsonAdapter(ExtFeatureJson): 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ExtFeatureJson").append(')')
    }
}
