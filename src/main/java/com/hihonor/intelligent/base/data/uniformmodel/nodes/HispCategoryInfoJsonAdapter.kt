/*
 * Converts HispCategoryInfo to and from JSON, using a shared string adapter for categoryId and
 * categoryCode and an Int adapter for categoryLevel. fromJson collects values into nullable locals
 * while scanning keys, then builds the object. The strings may stay null, but categoryLevel must
 * be present and non-null. toJson writes all three keys in declaration order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HispCategoryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<HispCategoryInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("categoryId", "categoryLevel",
      "categoryCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryId")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "categoryLevel")

  public override fun fromJson(reader: JsonReader): HispCategoryInfo {
    var categoryId: String? = null
    // This is nullable only so that a missing categoryLevel can be detected before the constructor
    // call.
    var categoryLevel: Int? = null
    var categoryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categoryId = stringAdapter.fromJson(reader)
        // A null from the Int adapter throws here, at the offending value, rather than being
        // stored.
        1 -> categoryLevel = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryLevel", "categoryLevel", reader)
        2 -> categoryCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no categoryLevel key was seen, for example with input {"categoryId":"a"}, building the
    // object throws a missing-property error instead.
    return HispCategoryInfo(
        categoryId = categoryId,
        categoryLevel = categoryLevel ?: throw Util.missingProperty("categoryLevel",
            "categoryLevel", reader),
        categoryCode = categoryCode,
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: HispCategoryInfo?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoryId")
    stringAdapter.toJson(writer, `value`.categoryId)
    writer.name("categoryLevel")
    integerAdapter.toJson(writer, `value`.categoryLevel)
    writer.name("categoryCode")
    stringAdapter.toJson(writer, `value`.categoryCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("HispCategoryInfo").append(')')
    }
}
