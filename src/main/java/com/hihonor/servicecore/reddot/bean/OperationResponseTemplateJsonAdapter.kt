/*
 * Converts OperationResponseTemplate<T> to and from JSON, choosing the adapter for the data field
 * at construction from the single type argument supplied for T. Reading fills the four fields from
 * matching keys and skips all others; writing emits data, cnMessage, code and success in that
 * order.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * JSON adapter for [OperationResponseTemplate].
 */
public class OperationResponseTemplateJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<OperationResponseTemplate<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
      "success")

  /**
   * types holds the resolved type for T, for example [PopImg] for
   * OperationResponseTemplate<PopImg>; any other count makes require throw
   * IllegalArgumentException when the adapter is created.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = run {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
    moshi.adapter(types[0], emptySet(), "data")
  }

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cnMessage")

  /**
   * javaObjectType selects the boxed Boolean so that a JSON null can be read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  /**
   * Capacity 47 equals the length of GeneratedJsonAdapter(OperationResponseTemplate).
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("OperationResponseTemplate").append(')') }

  /**
   * No field has a default, so no bitmask is kept: a missing key leaves its field null, and a
   * repeated key keeps the last value.
   */
  public override fun fromJson(reader: JsonReader): OperationResponseTemplate<T> {
    var data: T? = null
    var cnMessage: String? = null
    var code: String? = null
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableTNullableAnyAdapter.fromJson(reader)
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
    return OperationResponseTemplate(
      data = data,
      cnMessage = cnMessage,
      code = code,
      success = success
    )
  }

  public override fun toJson(writer: JsonWriter, value: OperationResponseTemplate<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value.data)
    writer.name("cnMessage")
    nullableStringAdapter.toJson(writer, value.cnMessage)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
