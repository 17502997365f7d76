/*
 * Converts Constants.CategoryBean to and from JSON with Moshi. Each field goes through a nested
 * String, Int or List<String> adapter obtained from the Moshi instance at construction. Reading
 * accepts keys in any order, skips unknown keys, and rejects explicit nulls or any missing field.
 * Writing emits all three fields in a fixed order and refuses a null bean.
 */
package com.hihonor.intelligent.feature.cardshelf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Constants_CategoryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<Constants.CategoryBean>() {
  /**
   * The positions here are the 0, 1 and 2 that selectName returns in fromJson, so reordering the
   * names would mix up the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "index", "cards")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "index")

  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "cards")

  override fun toString(): String =
      StringBuilder(44).append("GeneratedJsonAdapter(").append("Constants.CategoryBean").append(')').toString()

  override fun fromJson(reader: JsonReader): Constants.CategoryBean {
    var id: String? = null
    var index: Int? = null
    var cards: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a repeated key the later value wins, since each branch simply overwrites its local.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Throws at once on an explicit JSON null, before any later keys are read.
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          index = intAdapter.fromJson(reader)
          if (index == null) {
            throw Util.unexpectedNull("index", "index", reader)
          }
        }
        2 -> {
          cards = listAdapter.fromJson(reader)
          if (cards == null) {
            throw Util.unexpectedNull("cards", "cards", reader)
          }
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so the error names the first absent field in id,
    // index, cards order.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (index == null) {
      throw Util.missingProperty("index", "index", reader)
    }
    val indexValue: Int = index
    if (cards == null) {
      throw Util.missingProperty("cards", "cards", reader)
    }
    return Constants.CategoryBean(id, indexValue, cards)
  }

  override fun toJson(writer: JsonWriter, value_: Constants.CategoryBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("cards")
    listAdapter.toJson(writer, value_.cards)
    writer.endObject()
  }
}
