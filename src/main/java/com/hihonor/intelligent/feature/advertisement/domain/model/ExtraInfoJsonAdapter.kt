/*
 * Reads and writes ExtraInfo as a JSON object with a type string and a nested cardParams object.
 * The nested object is delegated to whatever adapter Moshi supplies for CardParams. Since
 * ExtraInfo declares no defaults, reading always calls its constructor directly and keeps no mask.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ExtraInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ExtraInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "cardParams")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableCardParamsAdapter: JsonAdapter<CardParams?> =
      moshi.adapter(CardParams::class.java, emptySet(), "cardParams")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ExtraInfo").append(')') }

  override fun fromJson(reader: JsonReader): ExtraInfo {
    var type: String? = null
    var cardParams: CardParams? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing or JSON-null name leaves its field null, and a repeated name keeps the last
        // value.
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> cardParams = nullableCardParamsAdapter.fromJson(reader)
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
        cardParams = cardParams,
    )
  }

  override fun toJson(writer: JsonWriter, value: ExtraInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("cardParams")
    nullableCardParamsAdapter.toJson(writer, value.cardParams)
    writer.endObject()
  }
}
