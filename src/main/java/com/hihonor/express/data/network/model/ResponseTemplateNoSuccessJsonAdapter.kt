/*
 * Converts between JSON objects and ResponseTemplateNoSuccess<T> values for Moshi, enforcing that
 * cnMessage and code are present and non-null. fromJson collects fields into nullable locals while
 * walking the object, then checks the two required ones only after endObject. Data and success
 * stay optional and default to null. toJson writes all four fields in a fixed order through the
 * same typed adapters. Exactly one Type must be supplied for the data adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 *
 * Auto Generate ResponseTemplateNoSuccessJsonAdapter
 * @param moshi moshi
 * @param types types
 */
public class ResponseTemplateNoSuccessJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
  JsonAdapter<ResponseTemplateNoSuccess<T>>() {
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
      "success")

  private val dataAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

  /**
   * This adapter is typed non-null, but it can still return null for a JSON null. The elvis checks
   * below handle that case.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cnMessage")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("ResponseTemplateNoSuccess").append(')') }

  override fun fromJson(reader: JsonReader): ResponseTemplateNoSuccess<T> {
    // These two are nullable only so that fromJson can tell whether the key was ever seen.
    var cnMessage: String? = null
    var code: String? = null
    reader.beginObject()
    var data: T? = null
    var success: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        // An explicit JSON null fails at once. For example, {"cnMessage":null} throws
        // unexpectedNull naming cnMessage.
        1 -> cnMessage = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cnMessage", "cnMessage", reader)
        2 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        3 -> success = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key fails only here, after the whole object is read. For example, {"code":"0"}
    // throws missingProperty for cnMessage.
    return ResponseTemplateNoSuccess(
        data = data,
        cnMessage = cnMessage ?: throw Util.missingProperty("cnMessage", "cnMessage", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        success = success
    )
  }

  /**
   * A null envelope is refused. The non-null cnMessage and code fields are always written as
   * strings.
   */
  override fun toJson(writer: JsonWriter, value: ResponseTemplateNoSuccess<T>?) {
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
