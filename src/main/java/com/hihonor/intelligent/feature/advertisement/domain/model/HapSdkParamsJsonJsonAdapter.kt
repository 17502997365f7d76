/*
 * Reads and writes HapSdkParamsJson as a JSON object with optional string keys "mediaId" and
 * "adUnitId", using one shared Moshi String adapter for both. fromJson tracks in a bitmask which
 * keys appeared. When both did, it calls the plain constructor. Otherwise it calls Kotlin's
 * default-argument constructor, found by reflection and cached in constructorRef, so absent keys
 * get the class's declared defaults.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HapSdkParamsJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<HapSdkParamsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "adUnitId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "mediaId")

  @Volatile
  private var constructorRef: Constructor<HapSdkParamsJson>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("HapSdkParamsJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): HapSdkParamsJson {
    var mediaId: String? = null
    var adUnitId: String? = null
    // Bits start set, and reading a key clears its bit (bit 0 mediaId, bit 1 adUnitId) even when
    // the JSON value is null, so an explicit null is kept instead of a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            mediaId = nullableStringAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            adUnitId = nullableStringAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is equal only when both keys were read. With just "mediaId" the mask is 0xfffffffe, and
    // bit 1 left set makes the constructor default adUnitId.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters default value
      return HapSdkParamsJson(
          mediaId = mediaId,
          adUnitId = adUnitId
      )
    }
    val localConstructor: Constructor<HapSdkParamsJson> = this.constructorRef ?:
        HapSdkParamsJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        mediaId,
        adUnitId,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: HapSdkParamsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mediaId")
    nullableStringAdapter.toJson(writer, value_.mediaId)
    writer.name("adUnitId")
    nullableStringAdapter.toJson(writer, value_.adUnitId)
    writer.endObject()
  }
}
