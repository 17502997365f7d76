/*
 * Reads and writes SafeCheckResult as a JSON object with the keys amSafeCheckRiskList and grade.
 * Both constructor parameters are nullable and have no defaults, so fromJson needs no mask and no
 * reflection. A key that is absent, or present with null, leaves its local variable at null.
 * toJson always writes both names in the same order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SafeCheckResultJsonAdapter(moshi: Moshi) : JsonAdapter<SafeCheckResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amSafeCheckRiskList", "grade")

  private val amSafeCheckRiskListAdapter: JsonAdapter<List<AmSafeCheckRisk>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AmSafeCheckRisk::class.java),
      emptySet(), "amSafeCheckRiskList")

  /**
   * The adapter is for the boxed Integer, so a JSON null for grade becomes null instead of
   * failing.
   */
  private val gradeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "grade")

  public override fun fromJson(reader: JsonReader): SafeCheckResult {
    var amSafeCheckRiskList: List<AmSafeCheckRisk>? = null
    var grade: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // amSafeCheckRiskList (java.util.List<com.hihonor.contentcard.myphone.domain.model.AmSafeCheckRisk>) at 0
          amSafeCheckRiskList = amSafeCheckRiskListAdapter.fromJson(reader)
        }
        1 -> {
          // grade (java.lang.Integer?) at 1
          grade = gradeAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing has a default, so the constructor is called directly; an empty object {} yields both
    // fields null.
    return SafeCheckResult(
        amSafeCheckRiskList = amSafeCheckRiskList, 
        grade = grade
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SafeCheckResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amSafeCheckRiskList")
    amSafeCheckRiskListAdapter.toJson(writer, value_.amSafeCheckRiskList)
    writer.name("grade")
    gradeAdapter.toJson(writer, value_.grade)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the string this returns.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SafeCheckResult").append(')') }
}
