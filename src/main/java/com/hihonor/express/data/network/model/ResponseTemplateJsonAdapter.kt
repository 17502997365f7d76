/*
 * Converts between JSON objects and ResponseTemplate<T> values for Moshi, building the "data"
 * adapter from the one supplied Type. fromJson reads fields in any order through options indexes,
 * leaves absent ones null, and skips unknown keys. A single stringAdapter serves both cnMessage
 * and code. toJson writes data, cnMessage, code and success in that order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 *
 * Auto Generate ResponseTemplateJsonAdapter
 * @param moshi moshi
 * @param types types
 */
public class ResponseTemplateJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
  JsonAdapter<ResponseTemplate<T>>() {
  /**
   * This runs before dataAdapter is initialised, so types[0] below is read only when exactly one
   * type was given.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * The branches 0 to 3 in fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
      "success")

  private val dataAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cnMessage")

  /**
   * The boxed Boolean class gives a nullable adapter, so JSON null and a missing "success" both
   * end as null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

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
        // Each branch replaces its local, so a repeated key keeps its last value.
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
    return ResponseTemplate(
        data = data,
        cnMessage = cnMessage,
        code = code,
        success = success
    )
  }

  /**
   * Null is refused here, so callers must use nullSafe() to write a null envelope.
   */
  override fun toJson(writer: JsonWriter, value: ResponseTemplate<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("cnMessage")
    stringAdapter.toJson(writer, value.cnMessage)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
