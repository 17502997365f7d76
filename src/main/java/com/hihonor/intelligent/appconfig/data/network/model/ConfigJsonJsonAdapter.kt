/*
 * Converts ConfigJson to and from a JSON object with four optional members, all handled by one
 * adapter for Any. Reading keeps each section in its untyped form, and writing emits the four
 * names in a fixed order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigJson>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("infoFlow", "fastServices", "searchHotWord",
      "floorDataVoList")

  /**
   * Moshi reads Any as maps, lists, strings, booleans, Doubles or null, so numbers inside these
   * sections come back as Double; when writing, the runtime class of each value picks the adapter.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "infoFlow")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ConfigJson").append(')')
      }

  /**
   * Each section starts null, so an absent member stays null; if a name repeats, its last value
   * replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): ConfigJson {
    var infoFlow: Any? = null
    var fastServices: Any? = null
    var searchHotWord: Any? = null
    var floorDataVoList: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> infoFlow = anyAdapter.fromJson(reader)
        1 -> fastServices = anyAdapter.fromJson(reader)
        2 -> searchHotWord = anyAdapter.fromJson(reader)
        3 -> floorDataVoList = anyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigJson(
        infoFlow = infoFlow,
        fastServices = fastServices,
        searchHotWord = searchHotWord,
        floorDataVoList = floorDataVoList
    )
  }

  /**
   * A null section is written as JSON null only when the writer serializes nulls; otherwise its
   * name is dropped from the output.
   */
  override fun toJson(writer: JsonWriter, value_: ConfigJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("infoFlow")
    anyAdapter.toJson(writer, value_.infoFlow)
    writer.name("fastServices")
    anyAdapter.toJson(writer, value_.fastServices)
    writer.name("searchHotWord")
    anyAdapter.toJson(writer, value_.searchHotWord)
    writer.name("floorDataVoList")
    anyAdapter.toJson(writer, value_.floorDataVoList)
    writer.endObject()
  }
}
