/*
 * Reads and writes CardInfo as a JSON object with the keys serviceKey and cardType. fromJson walks
 * the object once, keeps each matched value in a local and skips other keys, and builds CardInfo
 * only after endObject. toJson writes both keys in a fixed order through one shared String
 * adapter.
 */
package com.hihonor.contentcard.cardbase.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardInfo>() {
  /**
   * selectName returns a position in this list, so 0 means serviceKey and 1 means cardType;
   * reordering it means changing the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceKey", "cardType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "serviceKey")

  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "CardInfo" + ")"
  }

  override fun fromJson(reader: JsonReader): CardInfo {
    var serviceKey: String? = null
    var cardType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, while a repeated key just overwrites the earlier value.
        0 -> serviceKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceKey",
            "serviceKey", reader)
        1 -> cardType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardType",
            "cardType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local null and throws here; for {} the serviceKey check fails
    // first.
    return CardInfo(
        serviceKey = serviceKey ?: throw Util.missingProperty("serviceKey", "serviceKey", reader),
        cardType = cardType ?: throw Util.missingProperty("cardType", "cardType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CardInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("cardType")
    stringAdapter.toJson(writer, value_.cardType)
    writer.endObject()
  }
}
