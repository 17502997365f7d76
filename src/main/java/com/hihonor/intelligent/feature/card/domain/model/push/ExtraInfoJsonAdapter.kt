/*
 * Maps ExtraInfo to and from a JSON object with the keys type and cardParams, and hands the nested
 * cardParams value to the CardParams adapter obtained from Moshi. Missing keys stay null, and
 * unknown keys are skipped.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExtraInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtraInfo>() {
  /**
   * In fromJson, index 0 selects type and index 1 selects cardParams.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "cardParams")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val cardParamsAdapter: JsonAdapter<CardParams> = moshi.adapter(CardParams::class.java,
      emptySet(), "cardParams")

  /**
   * Capacity 31 is the exact length of the result: a 21-character prefix, a 9-character class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ExtraInfo").append(')') }

  override fun fromJson(reader: JsonReader): ExtraInfo {
    var type: String? = null
    var cardParams: CardParams? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> cardParams = cardParamsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExtraInfo(
        type = type,
        cardParams = cardParams
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExtraInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are written even when their values are null, in the same order the options list
    // them.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("cardParams")
    cardParamsAdapter.toJson(writer, value_.cardParams)
    writer.endObject()
  }
}
