/*
 * Reads and writes ExtBizInfo as a JSON object of four optional string fields, all sharing one
 * Moshi string adapter. fromJson matches names against options by index and leaves any missing
 * field null. A repeated key overwrites the earlier value. toJson emits the four names in the
 * order cornerShowFlag, cornerText, categoryCode, categoryType.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ExtBizInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ExtBizInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cornerShowFlag", "cornerText",
      "categoryCode", "categoryType")

  /**
   * Despite its cornerShowFlag label, this one adapter decodes and encodes every property here.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cornerShowFlag")

  public override fun fromJson(reader: JsonReader): ExtBizInfo {
    var cornerShowFlag: String? = null
    var cornerText: String? = null
    var categoryCode: String? = null
    var categoryType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the options index, for example 2 for categoryCode, or -1 for an unknown
      // name, which it leaves unconsumed for the skip below.
      when (reader.selectName(options)) {
        0 -> cornerShowFlag = stringAdapter.fromJson(reader)
        1 -> cornerText = stringAdapter.fromJson(reader)
        2 -> categoryCode = stringAdapter.fromJson(reader)
        3 -> categoryType = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExtBizInfo(
        cornerShowFlag = cornerShowFlag,
        cornerText = cornerText,
        categoryCode = categoryCode,
        categoryType = categoryType,
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ExtBizInfo?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cornerShowFlag")
    stringAdapter.toJson(writer, `value`.cornerShowFlag)
    writer.name("cornerText")
    stringAdapter.toJson(writer, `value`.cornerText)
    writer.name("categoryCode")
    stringAdapter.toJson(writer, `value`.categoryCode)
    writer.name("categoryType")
    stringAdapter.toJson(writer, `value`.categoryType)
    writer.endObject()
  }

  /**
   * Capacity 32 fits the result exactly: a 21-character prefix, a 10-character type name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ExtBizInfo").append(')')
    }
}
