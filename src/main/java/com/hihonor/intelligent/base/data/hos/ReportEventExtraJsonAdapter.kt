/*
 * Converts ReportEventExtra to and from a JSON object with keys target and params. target is
 * non-null, so fromJson rejects it in two ways. An explicit JSON null fails as soon as it is read,
 * and an absent key fails after the object ends. params is nullable, so both cases simply leave it
 * null.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReportEventExtraJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportEventExtra>() {
  private val options: JsonReader.Options = JsonReader.Options.of("target", "params")

  private val targetAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "target")

  private val paramsAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "params")

  /**
   * 38 is the exact length of the result: 21 for the prefix, 16 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ReportEventExtra")
      append(')') }

  public override fun fromJson(reader: JsonReader): ReportEventExtra {
    var _reader: JsonReader = reader
    var target: String? = null
    var params: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> {
          // target
          target = targetAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("target", "target",
              _reader)
        }
        1 -> {
          // params
          params = paramsAdapter.fromJson(_reader)
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // An object without target, such as {"params":"x"}, throws missingProperty here, after
    // endObject has already consumed it.
    return ReportEventExtra(
        target = target ?: throw Util.missingProperty("target", "target", _reader),
        params = params
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReportEventExtra?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    targetAdapter.toJson(writer, value_.target)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.endObject()
  }
}
