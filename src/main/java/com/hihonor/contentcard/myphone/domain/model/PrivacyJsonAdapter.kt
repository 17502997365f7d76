/*
 * Reads and writes Privacy as a JSON object whose snake_case risk keys map to camelCase
 * properties. Every property is nullable with no default, so fromJson needs no bitmask or
 * reflection. It starts each value at null, fills in the ones it finds, and calls the constructor
 * directly. toJson writes all eight names in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PrivacyJsonAdapter(moshi: Moshi) : JsonAdapter<Privacy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("desc", "name", "risk_num",
      "risk_num_app", "risk_num_pay", "risk_num_sys", "title", "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "desc")

  /**
   * One boxed Int adapter serves all four risk counts and type, so a JSON null maps to null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "riskNum")

  override
  fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Privacy").append(')') }

  override
  fun fromJson(reader: JsonReader): Privacy {
    var desc: String? = null
    var name: String? = null
    var riskNum: Int? = null
    var riskNumApp: Int? = null
    var riskNumPay: Int? = null
    var riskNumSys: Int? = null
    var title: String? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order. A key repeated in the input keeps its last value, and absent
      // keys stay null.
      when (reader.selectName(options)) {
        0 -> desc = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> riskNum = intAdapter.fromJson(reader)
        3 -> riskNumApp = intAdapter.fromJson(reader)
        4 -> riskNumPay = intAdapter.fromJson(reader)
        5 -> riskNumSys = intAdapter.fromJson(reader)
        6 -> title = stringAdapter.fromJson(reader)
        7 -> type = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty JSON object gives a Privacy with all eight fields null.
    return Privacy(
        desc = desc,
        name = name,
        riskNum = riskNum,
        riskNumApp = riskNumApp,
        riskNumPay = riskNumPay,
        riskNumSys = riskNumSys,
        title = title,
        type = type
    )
  }

  override
  fun toJson(writer: JsonWriter, value_: Privacy?) {
    // A null Privacy is rejected rather than written as JSON null.
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("risk_num")
    intAdapter.toJson(writer, value_.riskNum)
    writer.name("risk_num_app")
    intAdapter.toJson(writer, value_.riskNumApp)
    writer.name("risk_num_pay")
    intAdapter.toJson(writer, value_.riskNumPay)
    writer.name("risk_num_sys")
    intAdapter.toJson(writer, value_.riskNumSys)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
