/*
 * Reads and writes PermanentNfbRequest with Moshi. Its one field goes through an array adapter
 * that Moshi builds for PermanentNfbCardIdsBean elements, so each element uses whatever adapter
 * Moshi resolves for that class. fromJson skips unknown keys and builds the request directly. If
 * the key is absent, cardIds stays null. toJson throws on a null request and always writes the
 * cardIds name.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PermanentNfbRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<PermanentNfbRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardIds")

  /**
   * Types.arrayOf describes a Java array type, so this adapter reads and writes a JSON array as
   * Array<PermanentNfbCardIdsBean>.
   */
  private val nullableArrayOfPermanentNfbCardIdsBeanAdapter: JsonAdapter<Array<PermanentNfbCardIdsBean>?>
      = moshi.adapter(Types.arrayOf(PermanentNfbCardIdsBean::class.java), emptySet(), "cardIds")

  public override fun fromJson(reader: JsonReader): PermanentNfbRequest {
    var cardIds: Array<PermanentNfbCardIdsBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated cardIds key replaces the array read earlier rather than adding to it.
        0 -> cardIds = nullableArrayOfPermanentNfbCardIdsBeanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PermanentNfbRequest(
        cardIds = cardIds
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PermanentNfbRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardIds")
    nullableArrayOfPermanentNfbCardIdsBeanAdapter.toJson(writer, value_.cardIds)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PermanentNfbRequest").append(')')
  }
}
