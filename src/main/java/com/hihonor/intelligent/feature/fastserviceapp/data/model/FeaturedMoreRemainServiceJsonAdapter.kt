/*
 * Reads and writes FeaturedMoreRemainService as a JSON object with three nullable string fields,
 * algoId, algoTraceId and serviceId, using Moshi. fromJson walks the object's names once, matching
 * each against the shared options table and handing every value to a single nullable string
 * adapter. toJson writes the same three names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FeaturedMoreRemainServiceJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedMoreRemainService>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is algoId, 1 is algoTraceId and 2
   * is serviceId, while selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("algoId", "algoTraceId",
      "serviceId")

  /**
   * One adapter serves all three fields; the "algoId" argument is only the field name Moshi uses
   * in its error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "algoId")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("FeaturedMoreRemainService").append(')')
  }

  public override fun fromJson(reader: JsonReader): FeaturedMoreRemainService {
    var algoId: String? = null
    var algoTraceId: String? = null
    var serviceId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, and a missing name leaves its field null, so
      // an empty object yields an instance with all fields null.
      when (reader.selectName(options)) {
        0 -> algoId = nullableStringAdapter.fromJson(reader)
        1 -> algoTraceId = nullableStringAdapter.fromJson(reader)
        2 -> serviceId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FeaturedMoreRemainService(
        algoId = algoId,
        algoTraceId = algoTraceId,
        serviceId = serviceId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeaturedMoreRemainService?) {
    // A null value is rejected instead of being written as JSON null, so callers that must write
    // null need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("algoId")
    nullableStringAdapter.toJson(writer, value_.algoId)
    writer.name("algoTraceId")
    nullableStringAdapter.toJson(writer, value_.algoTraceId)
    writer.name("serviceId")
    nullableStringAdapter.toJson(writer, value_.serviceId)
    writer.endObject()
  }
}
