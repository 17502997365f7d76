/*
 * Converts ModuleModel to and from a JSON object with moduleCode and cardList. fromJson reads keys
 * in any order into nullable locals, skips unknown keys and builds the model only after the object
 * closes. Each cardList element goes through the CardInfo adapter, so a card without serviceKey
 * makes the whole module fail. toJson always writes moduleCode before cardList.
 */
package com.hihonor.contentcard.cardbase.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModuleModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModuleModel>() {
  /**
   * Index 0 is moduleCode and 1 is cardList; these indices must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("moduleCode", "cardList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "moduleCode")

  /**
   * Moshi's list adapter for this type reads the array and delegates each element to the CardInfo
   * adapter.
   */
  private val listOfCardInfoAdapter: JsonAdapter<List<CardInfo>> =
      moshi.adapter<List<CardInfo>>(Types.newParameterizedType(List::class.java, CardInfo::class.java),
      emptySet(), "cardList")

  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "ModuleModel" + ")"
  }

  override fun fromJson(reader: JsonReader): ModuleModel {
    var moduleCode: String? = null
    var cardList: List<CardInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> moduleCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
            "moduleCode", reader)
        // An explicit null throws, but [] is accepted as an empty card list.
        1 -> cardList = listOfCardInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cardList", "cardList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in order, so an object missing both keys reports moduleCode rather than cardList.
    return ModuleModel(
        moduleCode = moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
        cardList = cardList ?: throw Util.missingProperty("cardList", "cardList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModuleModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moduleCode")
    stringAdapter.toJson(writer, value_.moduleCode)
    writer.name("cardList")
    listOfCardInfoAdapter.toJson(writer, value_.cardList)
    writer.endObject()
  }
}
