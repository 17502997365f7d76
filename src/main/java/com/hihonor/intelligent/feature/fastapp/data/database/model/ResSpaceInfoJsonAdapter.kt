/*
 * Reads and writes ResSpaceInfo as a JSON object with the keys spaceCode and resInnerIndex, both
 * optional. fromJson fills locals as names are matched and builds the object at the end. toJson
 * emits both keys every time.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResSpaceInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResSpaceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "resInnerIndex")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "resourceCode")

  /**
   * The boxed Integer type lets the adapter give a null resInnerIndex.
   */
  private val intAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "index")

  override fun toString(): String = "GeneratedJsonAdapter(ResSpaceInfo)"

  override fun fromJson(reader: JsonReader): ResSpaceInfo {
    var resourceCode: String? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // spaceCode
          resourceCode = stringAdapter.fromJson(reader)
        }
        1 -> {
          // resInnerIndex
          index = intAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys stay null, so {"spaceCode":"a"} yields ResSpaceInfo("a", null), whose toString
    // gives "a-null".
    return ResSpaceInfo(resourceCode, index)
  }

  /**
   * Null fields are passed to the adapters as they are, not left out.
   */
  override fun toJson(writer: JsonWriter, value: ResSpaceInfo?) {
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    with(value) {
      writer.name("spaceCode")
      stringAdapter.toJson(writer, value.spaceCode)
      writer.name("resInnerIndex")
      intAdapter.toJson(writer, value.resInnerIndex)
    }
    writer.endObject()
  }
}
