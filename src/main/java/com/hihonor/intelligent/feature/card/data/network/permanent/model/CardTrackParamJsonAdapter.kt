/*
 * Maps CardTrackParam to and from a JSON object whose keys are card_id and card_name. Error
 * messages give the Kotlin property name alongside the JSON key. fromJson matches names by index
 * and skips unknown ones. It throws on a JSON null or a missing key. toJson rejects a null value
 * and writes both keys in order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CardTrackParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardTrackParam>() {
  /**
   * These are the JSON keys, not the property names, and their index order drives the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("card_id", "card_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  override fun fromJson(reader: JsonReader): CardTrackParam {
    var cardId: String? = null
    var cardName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The first argument is the property name and the second the JSON key, so the error
          // shows both.
          cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "card_id",
              reader)
        }
        1 -> {
          cardName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardName",
              "card_name", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CardTrackParam(
        cardId = cardId ?: throw Util.missingProperty("cardId", "card_id", reader),
        cardName = cardName ?: throw Util.missingProperty("cardName", "card_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CardTrackParam?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card_id")
    stringAdapter.toJson(writer, value.cardId)
    writer.name("card_name")
    stringAdapter.toJson(writer, value.cardName)
    writer.endObject()
  }

  /**
   * Capacity 36 is 21 for the prefix, 14 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CardTrackParam").append(')') }
}
