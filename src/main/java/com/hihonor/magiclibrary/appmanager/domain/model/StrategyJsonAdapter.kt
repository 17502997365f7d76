/*
 * Reads and writes Strategy as a JSON object with one required "strategy" key holding a list of
 * DataSourceRule. The list is handled by an adapter taken from the Moshi instance at construction.
 * fromJson skips unknown keys and throws when the key is absent or its value is null; toJson
 * writes that single key.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class StrategyJsonAdapter(moshi: Moshi) : JsonAdapter<Strategy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("strategy")

  private val listAdapter: JsonAdapter<List<DataSourceRule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DataSourceRule::class.java),
      emptySet(), "strategy")

  override fun fromJson(reader: JsonReader): Strategy {
    var strategy: List<DataSourceRule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the matched name in options, so 0 means "strategy"; a
      // repeated key overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> {
          strategy = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strategy",
              "strategy", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Strategy(
        strategy = strategy ?: throw Util.missingProperty("strategy", "strategy", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Strategy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("strategy")
    listAdapter.toJson(writer, value_.strategy)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact result length: 21 for the prefix, 8 for the type name, 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Strategy").append(')') }
}
