/*
 * Converts ReportInfo objects to and from JSON objects keyed launchId, activityId and requestId
 * through one nullable string adapter. fromJson records in a bitmask which keys appeared. With all
 * three present it calls the constructor directly; otherwise it invokes the Kotlin defaults
 * constructor, found by reflection, cached in constructorRef and passed the mask.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReportInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReportInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("launchId", "activityId",
      "requestId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "launchId")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ReportInfo").append(')') }

  /**
   * This is written after the first reflective lookup and read without locking, so a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReportInfo>? = null

  public override fun fromJson(reader: JsonReader): ReportInfo {
    var launchId: String? = null
    var activityId: String? = null
    var requestId: String? = null
    // This starts with every bit set. Reading key 0, 1 or 2 clears bit 0, 1 or 2, even when the
    // JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // launchId
          launchId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // activityId
          activityId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // requestId
          requestId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"requestId":"r"} leaves mask0 as 0xfffffffb, so the reflective path runs and
    // launchId and activityId take their declared null defaults, the same result a direct call
    // would give.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with reflection default values are present.
      return ReportInfo(
        launchId = launchId,
        activityId = activityId,
        requestId = requestId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ReportInfo> = this.constructorRef ?:
          ReportInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        launchId,
        activityId,
        requestId,
        mask0,
        null
      )
    }
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: ReportInfo?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("launchId")
    stringAdapter.toJson(writer, value.launchId)
    writer.name("activityId")
    stringAdapter.toJson(writer, value.activityId)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.endObject()
  }
}
