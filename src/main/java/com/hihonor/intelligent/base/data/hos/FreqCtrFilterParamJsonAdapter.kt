/*
 * Reads and writes FreqCtrFilterParam JSON with Moshi, treating identifies as required and the
 * FrequencyCtrlInfo list as optional. fromJson collects the keys it knows into locals, skips all
 * others, and checks identifies once the object is closed.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FreqCtrFilterParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FreqCtrFilterParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identifies",
      "frequencyCtrlInfoList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "identifies")

  /**
   * A parameterized MutableList<FrequencyCtrlInfo> type, so each element is handled by Moshi's
   * adapter for FrequencyCtrlInfo.
   */
  private val nullableMutableListOfFrequencyCtrlInfoAdapter:
      JsonAdapter<MutableList<FrequencyCtrlInfo>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      FrequencyCtrlInfo::class.java), emptySet(), "frequencyCtrlInfoList")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FreqCtrFilterParam").append(')') }

  override fun fromJson(reader: JsonReader): FreqCtrFilterParam {
    var identifies: String? = null
    var frequencyCtrlInfoList: MutableList<FrequencyCtrlInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for identifies fails here at once. If the key appears twice, the later value
        // wins.
        0 -> identifies = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("identifies", "identifies", reader)
        // A null or missing list stays null, which matches the class default.
        1 -> frequencyCtrlInfoList =
            nullableMutableListOfFrequencyCtrlInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is reported only at this point. For example, {"frequencyCtrlInfoList":[]}
    // throws missingProperty for identifies.
    return FreqCtrFilterParam(
        identifies = identifies ?: throw Util.missingProperty("identifies", "identifies", reader),
        frequencyCtrlInfoList = frequencyCtrlInfoList
    )
  }

  override fun toJson(writer: JsonWriter, value: FreqCtrFilterParam?) {
    // Nulls are rejected instead of written; wrapping the adapter with nullSafe() handles them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifies")
    stringAdapter.toJson(writer, value.identifies)
    writer.name("frequencyCtrlInfoList")
    nullableMutableListOfFrequencyCtrlInfoAdapter.toJson(writer, value.frequencyCtrlInfoList)
    writer.endObject()
  }
}
