/*
 * Converts ResponseTemplate<T> to and from JSON, passing the data field to an adapter built for
 * the concrete type argument and the other fields to String and Boolean adapters. The type
 * argument arrives in types when the adapter is created. Reading then walks the object once, keeps
 * the last value for each key, skips unknown names and leaves missing fields null.
 */
package com.hihonor.express.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class ResponseTemplateJsonAdapter<T>(moshi: Moshi, types: Array<Type>)
  : JsonAdapter<ResponseTemplate<T>>() {
  init {
    // Exactly one type is accepted, the one for T, such as String in ResponseTemplate<String>. Any
    // other count throws IllegalArgumentException from the constructor.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
      "success")

  private val nullableTAdapter: JsonAdapter<T?> =
      types[0].let { moshi.adapter<T?>(it, emptySet(), "data") }
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cnMessage")
  /**
   * Requests the boxed Boolean type, matching the nullable success property.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseTemplate)"

  override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
    var data: T? = null
    var cnMessage: String? = null
    var code: String? = null
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableTAdapter.fromJson(reader)
        1 -> cnMessage = nullableStringAdapter.fromJson(reader)
        2 -> code = nullableStringAdapter.fromJson(reader)
        3 -> success = nullableBooleanAdapter.fromJson(reader)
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

  /**
   * Fields are written in the order data, cnMessage, code, success, with data serialized by the
   * type argument's adapter.
   */
  override fun toJson(writer: JsonWriter, value: ResponseTemplate<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableTAdapter.toJson(writer, value.data)
    writer.name("cnMessage")
    nullableStringAdapter.toJson(writer, value.cnMessage)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
