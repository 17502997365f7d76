/*
 * Maps AlgoInfo to and from a JSON object with the keys algoId, algoTraceId and algoGroupId, all
 * read and written through one nullable string adapter. fromJson accepts the keys in any order and
 * builds the data class after the closing brace. toJson emits them in the order listed.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("LocalVariableName")
class AlgoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AlgoInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("algoId", "algoTraceId",
      "algoGroupId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "algoId")

  /**
   * Keys absent from the input leave their field null, and if a key appears twice, the later value
   * wins.
   */
  override fun fromJson(reader: JsonReader): AlgoInfo {
    var algoId: String? = null
    var algoTraceId: String? = null
    var algoGroupId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> algoId = stringAdapter.fromJson(reader)
        1 -> algoTraceId = stringAdapter.fromJson(reader)
        2 -> algoGroupId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so that the reader is positioned after this object for
    // whatever the caller reads next.
    reader.endObject()
    return AlgoInfo(
        algoId = algoId,
        algoTraceId = algoTraceId,
        algoGroupId = algoGroupId
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlgoInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("algoId")
    stringAdapter.toJson(writer, value_.algoId)
    writer.name("algoTraceId")
    stringAdapter.toJson(writer, value_.algoTraceId)
    writer.name("algoGroupId")
    stringAdapter.toJson(writer, value_.algoGroupId)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AlgoInfo").append(')') }
}
