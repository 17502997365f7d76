/*
 * Reads and writes the generic SwitchResponseTemplate envelope. Its data member is handled by an
 * adapter for the single type argument, and its cnMessage and code members by a nullable String
 * adapter. Every member is optional: fromJson leaves any absent one null and skips names it does
 * not know.
 */
package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * GeneratedJsonAdapter for [SwitchResponseTemplate]
 */
public class SwitchResponseTemplateJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<SwitchResponseTemplate<T>>() {
  /**
   * The adapter is built for exactly one type argument, T; any other count stops construction
   * before types[0] is read below.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }

  }

  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code")

  private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cnMessage")


  public override fun toString(): String {
    // 44 equals the 21-character prefix plus the 22-character type name and the closing
    // parenthesis.
    return buildString(44) {
      append("GeneratedJsonAdapter(")
      append("SwitchResponseTemplate")
      append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): SwitchResponseTemplate<T> {
    var data: T? = null
    var cnMessage: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No branch checks for null, so an absent or JSON-null member leaves its local null and no
        // error is raised.
        0 -> data = dataAdapter.fromJson(reader)
        1 -> cnMessage = nullableStringAdapter.fromJson(reader)
        2 -> code = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SwitchResponseTemplate(
      data = data,
      cnMessage = cnMessage,
      code = code
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SwitchResponseTemplate<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("cnMessage")
    nullableStringAdapter.toJson(writer, value_.cnMessage)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
