/*
 * Converts HosResourceTrackData to and from a JSON object whose five snake_case keys each hold a
 * required string. fromJson accepts the keys in any order and skips unknown ones. It throws when a
 * key's value is null or when a key never appears, because the class has no defaults to fall back
 * on. A repeated key keeps its last value. toJson writes all five keys in declaration order and
 * rejects a null object.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HosResourceTrackDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HosResourceTrackData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ad_id", "ad_unit_id",
      "ad_request_id", "app_size", "ad_type")

  /**
   * One non-null string adapter serves all five fields because they share the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adId")

  override fun fromJson(reader: JsonReader): HosResourceTrackData {
    var adId: String? = null
    var adUnitId: String? = null
    var adRequestId: String? = null
    var appSize: String? = null
    var adType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "ad_id",
          reader)
        }
        1 -> {
          adUnitId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adUnitId",
          "ad_unit_id", reader)
        }
        2 -> {
          adRequestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adRequestId",
          "ad_request_id", reader)
        }
        3 -> {
          appSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appSize",
          "app_size", reader)
        }
        4 -> {
          adType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adType",
          "ad_type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each elvis check catches a key that never appeared, reported by missingProperty with both
    // the Kotlin and JSON names; explicit nulls were already rejected in the loop through
    // unexpectedNull.
    return HosResourceTrackData(
        adId = adId ?: throw Util.missingProperty("adId", "ad_id", reader),
        adUnitId = adUnitId ?: throw Util.missingProperty("adUnitId", "ad_unit_id", reader),
        adRequestId = adRequestId ?: throw Util.missingProperty("adRequestId", "ad_request_id",
            reader),
        appSize = appSize ?: throw Util.missingProperty("appSize", "app_size", reader),
        adType = adType ?: throw Util.missingProperty("adType", "ad_type", reader)
    )
  }

  /**
   * The NullPointerException keeps null objects out; a caller that needs to write JSON null wraps
   * this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: HosResourceTrackData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ad_id")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("ad_unit_id")
    stringAdapter.toJson(writer, value_.adUnitId)
    writer.name("ad_request_id")
    stringAdapter.toJson(writer, value_.adRequestId)
    writer.name("app_size")
    stringAdapter.toJson(writer, value_.appSize)
    writer.name("ad_type")
    stringAdapter.toJson(writer, value_.adType)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HosResourceTrackData").append(')')
  }
}
