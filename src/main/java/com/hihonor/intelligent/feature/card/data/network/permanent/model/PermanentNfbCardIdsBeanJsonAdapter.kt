/*
 * Reads and writes PermanentNfbCardIdsBean with Moshi through one String adapter. fromJson keeps
 * the last cardId value seen and skips any other key. Because the field has no default, it always
 * builds the bean directly; an absent or null cardId gives null. toJson throws on a null bean
 * rather than writing JSON null.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PermanentNfbCardIdsBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<PermanentNfbCardIdsBean>() {
  /**
   * Only index 0 stores a value; selectName returns -1 for names not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  public override fun fromJson(reader: JsonReader): PermanentNfbCardIdsBean {
    var cardId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cardId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PermanentNfbCardIdsBean(
        cardId = cardId
    )
  }

  /**
   * Always writes the cardId name, even when its value is null.
   */
  public override fun toJson(writer: JsonWriter, value_: PermanentNfbCardIdsBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    stringAdapter.toJson(writer, value_.cardId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PermanentNfbCardIdsBean").append(')')
  }
}
