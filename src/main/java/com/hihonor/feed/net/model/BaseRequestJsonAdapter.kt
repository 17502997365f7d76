/*
 * Maps BaseRequest to and from a JSON object holding only sessionStartMode. BaseRequest has a
 * no-argument constructor and a mutable property. So fromJson creates the instance after reading
 * and then assigns the field, rather than passing the value to a constructor.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BaseRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BaseRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionStartMode")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "sessionStartMode")

  public override fun fromJson(reader: JsonReader): BaseRequest? {
    var sessionStartMode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sessionStartMode = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseRequest().also {
      it.sessionStartMode = sessionStartMode
    }
  }

  /**
   * Only sessionStartMode is written, so when value_ is a subclass of BaseRequest, any extra
   * properties are left out of the output.
   */
  public override fun toJson(writer: JsonWriter, value_: BaseRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionStartMode")
    stringAdapter.toJson(writer, value_.sessionStartMode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BaseRequest").append(')') }
}
