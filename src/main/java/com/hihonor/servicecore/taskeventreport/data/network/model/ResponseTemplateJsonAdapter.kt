/*
 * Reads and writes ResponseTemplate JSON for one concrete T by delegating each field to a Moshi
 * adapter built once in the constructor. The single type argument passed at construction drives
 * the data adapter, while cnMessage and code share one string adapter. fromJson matches names,
 * skips unknown ones and leaves absent fields null, while toJson writes all four fields in a fixed
 * order.
 */
package com.hihonor.servicecore.taskeventreport.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class ResponseTemplateJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ResponseTemplate<T>>() {
  init {
    // This runs before the property initializers below, so an empty types array fails here with a
    // clear message instead of an index error at types[0].
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " + types.size
    }
  }

  /**
   * Positions 0 to 3 in this list are the branch numbers used in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
      "success")

  private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cnMessage")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  /**
   * Capacity 38 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ResponseTemplate").append(')') }

  override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
    reader.beginObject()
    var data: T? = null
    var cnMessage: String? = null
    var code: String? = null
    var success: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        1 -> cnMessage = stringAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> success = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseTemplate<T>(
        data = data,
        cnMessage = cnMessage,
        code = code,
        success = success
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResponseTemplate<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("cnMessage")
    stringAdapter.toJson(writer, value_.cnMessage)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }
}
