/*
 * Converts HistoryMemoryDetail to and from JSON with Moshi. fromJson matches keys against a fixed
 * options table and records in a bit mask which of the seven fields appeared. It then builds the
 * object with the plain constructor if all seven appeared. Otherwise it uses Kotlin's
 * default-argument constructor, found once by reflection and cached. toJson writes every field in
 * a fixed order through one shared String adapter.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HistoryMemoryDetailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HistoryMemoryDetail>() {
  /**
   * The key order here sets the indices that selectName returns, so the when branches 0 to 6 and
   * the mask bits depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "deviceName",
      "deviceType", "type", "dt", "cardInfo", "summary")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  @Volatile
  private var constructorRef: Constructor<HistoryMemoryDetail>? = null

  public override fun fromJson(reader: JsonReader): HistoryMemoryDetail {
    var sessionId: String? = null
    var deviceName: String? = null
    var deviceType: String? = null
    var type: String? = null
    var dt: String? = null
    var cardInfo: String? = null
    var summary: String? = null
    // Starts with all bits set. Reading a field clears its bit, so a bit still set means that key
    // was absent and its default should apply.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> {
          sessionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          deviceName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          deviceType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          dt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          cardInfo = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          summary = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only bits 0 to 6 clear, so it matches when all seven keys were present (even
    // with JSON null values) and no default is needed.
    if (mask0 == 0xffffff80.toInt()) {
      return HistoryMemoryDetail(
          sessionId = sessionId,
          deviceName = deviceName,
          deviceType = deviceType,
          type = type,
          dt = dt,
          cardInfo = cardInfo,
          summary = summary
      )
    } else {
      // Example: if only sessionId and summary are present, the mask is 0xffffffbe. Bits 1 to 5
      // stay set, so the constructor fills those five fields from their defaults.
      val localConstructor: Constructor<HistoryMemoryDetail> =
          this.constructorRef ?:
          HistoryMemoryDetail::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          sessionId,
          deviceName,
          deviceType,
          type,
          dt,
          cardInfo,
          summary,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HistoryMemoryDetail?) {
    // A null value is rejected rather than written as JSON null, so callers that need null output
    // must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("deviceName")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.name("deviceType")
    stringAdapter.toJson(writer, value_.deviceType)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("dt")
    stringAdapter.toJson(writer, value_.dt)
    writer.name("cardInfo")
    stringAdapter.toJson(writer, value_.cardInfo)
    writer.name("summary")
    stringAdapter.toJson(writer, value_.summary)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("HistoryMemoryDetail").append(')') }
}
