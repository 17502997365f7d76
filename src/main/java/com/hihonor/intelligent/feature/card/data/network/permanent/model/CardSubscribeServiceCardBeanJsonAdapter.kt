/*
 * Reads and writes CardSubscribeServiceCardBean as a JSON object with cardId and serviceId.
 * fromJson matches names against the options table and passes both values through one shared
 * String adapter. It skips unknown names. Either field throws if it is given as a JSON null or is
 * still missing at the end. toJson rejects a null value and writes both fields in order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CardSubscribeServiceCardBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardSubscribeServiceCardBean>() {
  /**
   * Index 0 is cardId and index 1 is serviceId, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "serviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  override fun fromJson(reader: JsonReader): CardSubscribeServiceCardBean {
    var cardId: String? = null
    var serviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId",
              reader)
        }
        1 -> {
          serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
              "serviceId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing names are found only after the whole object is read; if a name appears twice, the
    // last value read wins.
    return CardSubscribeServiceCardBean(
        cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CardSubscribeServiceCardBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    stringAdapter.toJson(writer, value.cardId)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value.serviceId)
    writer.endObject()
  }

  /**
   * Capacity 50 is 21 prefix characters, 28 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CardSubscribeServiceCardBean").append(')') }
}
