/*
 * Converts HosReportEvent to and from a JSON object with keys type, value and extra. Both strings
 * share one nullable String adapter, and extra goes through a List adapter that Moshi builds for
 * ReportEventExtra elements. No property has a default and all are nullable, so fromJson needs no
 * presence mask: an absent key and an explicit JSON null both leave null.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class HosReportEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HosReportEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value", "extra")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val listAdapter: JsonAdapter<List<ReportEventExtra>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReportEventExtra::class.java),
      emptySet(), "extra")

  /**
   * 36 is the exact length of the result: 21 for the prefix, 14 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HosReportEvent").append(')') }

  public override fun fromJson(reader: JsonReader): HosReportEvent {
    var _reader: JsonReader = reader
    var type: String? = null
    var `value`: String? = null
    var extra: List<ReportEventExtra>? = null
    _reader.beginObject()
    // A repeated key overwrites the earlier value, so its last occurrence wins.
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> {
          // type
          type = stringAdapter.fromJson(_reader)
        }
        1 -> {
          // value
          `value` = stringAdapter.fromJson(_reader)
        }
        2 -> {
          // extra
          extra = listAdapter.fromJson(_reader)
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    return HosReportEvent(
        type = type,
        `value` = `value`,
        extra = extra
    )
  }

  /**
   * All three names are always written, but whether a null value shows up in the output depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: HosReportEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    stringAdapter.toJson(writer, value_.`value`)
    writer.name("extra")
    listAdapter.toJson(writer, value_.extra)
    writer.endObject()
  }
}
