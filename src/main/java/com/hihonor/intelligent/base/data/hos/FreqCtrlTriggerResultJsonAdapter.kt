/*
 * Reads and writes FreqCtrlTriggerResult JSON with Moshi, one String? adapter serving three text
 * fields and a boxed Boolean? adapter serving trigger. fromJson skips unknown keys and passes all
 * four values to the constructor explicitly, so the class defaults are never used. toJson always
 * names all four keys in the same order.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FreqCtrlTriggerResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FreqCtrlTriggerResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlFlag",
      "frequencyCtrlId", "identifies", "trigger")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "frequencyCtrlFlag")

  /**
   * The object type (java.lang.Boolean) is used so the adapter accepts null and trigger can be
   * null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "trigger")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FreqCtrlTriggerResult").append(')') }

  override fun fromJson(reader: JsonReader): FreqCtrlTriggerResult {
    var frequencyCtrlFlag: String? = null
    var frequencyCtrlId: String? = null
    var identifies: String? = null
    // This starts at the class default false, so a missing trigger key yields false.
    var trigger: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> frequencyCtrlFlag = stringAdapter.fromJson(reader)
        1 -> frequencyCtrlId = stringAdapter.fromJson(reader)
        2 -> identifies = stringAdapter.fromJson(reader)
        // An explicit JSON null replaces the starting false, so {"trigger":null} gives trigger ==
        // null and not false.
        3 -> trigger = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Passing every argument means null fields stay null; a missing trigger gives false only
    // because the local started as false.
    return FreqCtrlTriggerResult(
        frequencyCtrlFlag = frequencyCtrlFlag,
        frequencyCtrlId = frequencyCtrlId,
        identifies = identifies,
        trigger = trigger
    )
  }

  override fun toJson(writer: JsonWriter, value: FreqCtrlTriggerResult?) {
    // A null value is rejected; use nullSafe() to allow writing null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("frequencyCtrlFlag")
    stringAdapter.toJson(writer, value.frequencyCtrlFlag)
    writer.name("frequencyCtrlId")
    stringAdapter.toJson(writer, value.frequencyCtrlId)
    writer.name("identifies")
    stringAdapter.toJson(writer, value.identifies)
    writer.name("trigger")
    booleanAdapter.toJson(writer, value.trigger)
    writer.endObject()
  }
}
