/*
 * Reads and writes CardTouchMessage as a flat JSON object of three string keys, using one shared
 * string adapter. Keys absent from the input leave their property null, and unknown keys are
 * skipped. toJson always emits every key in declaration order.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardTouchMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardTouchMessage>() {
  /**
   * The order must match the indexes handled in fromJson: contentUrl is 0, serviceId is 1 and
   * messageInstanceId is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "serviceId",
      "messageInstanceId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "contentUrl")

  /**
   * Capacity 38 equals the length of the result: 21 for the prefix, 16 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CardTouchMessage").append(')') }

  override fun fromJson(reader: JsonReader): CardTouchMessage {
    var contentUrl: String? = null
    var serviceId: String? = null
    var messageInstanceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentUrl = stringAdapter.fromJson(reader)
        1 -> serviceId = stringAdapter.fromJson(reader)
        2 -> messageInstanceId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CardTouchMessage(
        contentUrl = contentUrl,
        serviceId = serviceId,
        messageInstanceId = messageInstanceId
    )
  }

  /**
   * A null message is rejected here, so callers that need null output must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CardTouchMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentUrl")
    stringAdapter.toJson(writer, value_.contentUrl)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value_.serviceId)
    writer.name("messageInstanceId")
    stringAdapter.toJson(writer, value_.messageInstanceId)
    writer.endObject()
  }
}
