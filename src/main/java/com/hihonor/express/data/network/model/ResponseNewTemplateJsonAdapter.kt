/*
 * Converts between JSON objects and ResponseNewTemplate<T> values for Moshi, using the one
 * supplied Type to build the adapter for the "data" field. fromJson matches each field name
 * against options by index and hands the value to the matching adapter. One shared stringAdapter
 * reads and writes code, errorCode and errorDesc. toJson writes all four fields in a fixed order.
 * The constructor must receive exactly one Type.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Auto Generate ResponseNewTemplateJsonAdapter
 * @param moshi moshi
 * @param types types
 */
public class ResponseNewTemplateJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
  JsonAdapter<ResponseNewTemplate<T>>() {
  /**
   * This block is declared before the property initializers, so it runs first and rejects a wrong
   * count before types[0] is read. For example, two types raise IllegalArgumentException.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * The position of each name sets the index that selectName returns, so 0 to 3 in fromJson must
   * follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data",
      "errorCode", "errorDesc")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val dataAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ResponseNewTemplate").append(')') }

  override fun fromJson(reader: JsonReader): ResponseNewTemplate<T> {
    reader.beginObject()
    var code: String? = null
    var data: T? = null
    var errorCode: String? = null
    var errorDesc: String? = null
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the last value wins. A key that never appears
      // leaves its local null.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> data = dataAdapter.fromJson(reader)
        2 -> errorCode = stringAdapter.fromJson(reader)
        3 -> errorDesc = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseNewTemplate(
        code = code,
        data = data,
        errorCode = errorCode,
        errorDesc = errorDesc
    )
  }

  /**
   * A null value is refused rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: ResponseNewTemplate<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value.errorCode)
    writer.name("errorDesc")
    stringAdapter.toJson(writer, value.errorDesc)
    writer.endObject()
  }
}
