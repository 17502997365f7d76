/*
 * Converts JSON objects to BottomBoothPushMessage values and back with Moshi's streaming API. A
 * single String adapter serves both contentUrl and messageInstanceId, and an ExtraInfo adapter
 * handles the nested object. fromJson fills three local variables by options index before it
 * builds the message, and toJson writes the three keys in declaration order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BottomBoothPushMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BottomBoothPushMessage>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("contentUrl", "messageInstanceId", "extraInfo")

  /**
   * Only contentUrl is passed as the field-name argument, yet fromJson and toJson also use this
   * adapter for messageInstanceId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "contentUrl")

  private val nullableExtraInfoAdapter: JsonAdapter<ExtraInfo?> =
    moshi.adapter(ExtraInfo::class.java, emptySet(), "extraInfo")

  /**
   * The capacity of 44 is the exact length of the result: 21 for the prefix, 22 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BottomBoothPushMessage").append(')')
  }

  override fun fromJson(reader: JsonReader): BottomBoothPushMessage {
    var contentUrl: String? = null
    var messageInstanceId: String? = null
    var extraInfo: ExtraInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentUrl = nullableStringAdapter.fromJson(reader)
        1 -> messageInstanceId = nullableStringAdapter.fromJson(reader)
        // Index 2 is the third entry in options, so it selects extraInfo.
        2 -> extraInfo = nullableExtraInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BottomBoothPushMessage(
        contentUrl = contentUrl,
        messageInstanceId = messageInstanceId,
        extraInfo = extraInfo
    )
  }

  override fun toJson(writer: JsonWriter, value: BottomBoothPushMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentUrl")
    nullableStringAdapter.toJson(writer, value.contentUrl)
    writer.name("messageInstanceId")
    nullableStringAdapter.toJson(writer, value.messageInstanceId)
    writer.name("extraInfo")
    nullableExtraInfoAdapter.toJson(writer, value.extraInfo)
    writer.endObject()
  }
}
