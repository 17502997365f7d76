/*
 * Converts between JSON objects and CardSetPushMessage values using Moshi's streaming reader and
 * writer. The field adapters are fetched from the Moshi instance once, at construction, and reused
 * on every call. fromJson gathers each recognised key into a local variable, leaving missing keys
 * null, then builds the message in one constructor call. toJson writes all five keys in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CardSetPushMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardSetPushMessage>() {
  /**
   * The positions in this list are the indexes that selectName returns, so the when branches in
   * fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "messageInstanceId",
      "cardSetId", "cardList", "templateContent")

  /**
   * This one adapter serves contentUrl, messageInstanceId and cardSetId alike.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "contentUrl")

  private val listOfCardListAdapter: JsonAdapter<List<CardList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CardList::class.java), emptySet(),
      "cardList")

  private val templateContentAdapter: JsonAdapter<TemplateContent> =
      moshi.adapter(TemplateContent::class.java, emptySet(), "templateContent")

  /**
   * Capacity 40 is exactly the length of the result: 21 characters of prefix, 18 of class name and
   * one closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CardSetPushMessage").append(')') }

  override fun fromJson(reader: JsonReader): CardSetPushMessage {
    var contentUrl: String? = null
    var messageInstanceId: String? = null
    var cardSetId: String? = null
    var cardList: List<CardList>? = null
    var templateContent: TemplateContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> contentUrl = stringAdapter.fromJson(reader)
        1 -> messageInstanceId = stringAdapter.fromJson(reader)
        2 -> cardSetId = stringAdapter.fromJson(reader)
        3 -> cardList = listOfCardListAdapter.fromJson(reader)
        4 -> templateContent = templateContentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CardSetPushMessage(
        contentUrl = contentUrl,
        messageInstanceId = messageInstanceId,
        cardSetId = cardSetId,
        cardList = cardList,
        templateContent = templateContent
    )
  }

  override fun toJson(writer: JsonWriter, value_: CardSetPushMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentUrl")
    stringAdapter.toJson(writer, value_.contentUrl)
    writer.name("messageInstanceId")
    stringAdapter.toJson(writer, value_.messageInstanceId)
    writer.name("cardSetId")
    stringAdapter.toJson(writer, value_.cardSetId)
    writer.name("cardList")
    listOfCardListAdapter.toJson(writer, value_.cardList)
    writer.name("templateContent")
    templateContentAdapter.toJson(writer, value_.templateContent)
    writer.endObject()
  }
}
