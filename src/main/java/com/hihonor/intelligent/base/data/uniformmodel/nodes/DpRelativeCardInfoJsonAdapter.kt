/*
 * Converts DpRelativeCardInfo to and from a JSON object with keys cardBaseInfo and cardParam,
 * delegating each value to a nested Moshi adapter. fromJson accepts the keys in any order and
 * leaves a property null when its key is absent. toJson writes both keys in that fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DpRelativeCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DpRelativeCardInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardBaseInfo", "cardParam")

  private val cardBaseInfoAdapter: JsonAdapter<CardBaseInfo> =
      moshi.adapter(CardBaseInfo::class.java, emptySet(), "cardBaseInfo")

  private val cardParamAdapter: JsonAdapter<CardParam> =
      moshi.adapter(CardParam::class.java, emptySet(), "cardParam")

  public override fun fromJson(reader: JsonReader): DpRelativeCardInfo {
    var cardBaseInfo: CardBaseInfo? = null
    var cardParam: CardParam? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unmatched name comes back as -1 and is still unread, so it is skipped before its value.
      // A repeated key overwrites the earlier result.
      when (reader.selectName(options)) {
        0 -> cardBaseInfo = cardBaseInfoAdapter.fromJson(reader)
        1 -> cardParam = cardParamAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DpRelativeCardInfo(
        cardBaseInfo = cardBaseInfo,
        cardParam = cardParam,
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: DpRelativeCardInfo?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardBaseInfo")
    cardBaseInfoAdapter.toJson(writer, `value`.cardBaseInfo)
    writer.name("cardParam")
    cardParamAdapter.toJson(writer, `value`.cardParam)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact output length: 21 characters of prefix, 18 for the type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DpRelativeCardInfo").append(')')
    }
}
