/*
 * Converts FastAppCategory2 to and from JSON with Moshi's streaming reader and writer. fromJson
 * walks the object once, matching each name against the options table and storing values in local
 * variables. It builds the data class only after endObject, so the order of fields in the input
 * does not matter. toJson writes all four names in a fixed order, and both directions rely on the
 * String adapters taken from the Moshi instance at construction.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [FastAppCategory2].
 */
public class FastAppCategory2JsonAdapter(
  moshi: Moshi
) : JsonAdapter<FastAppCategory2>() {
  /**
   * The index of each name here is the case number selectName returns in fromJson, so reordering
   * this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoryName", "categoryId",
      "categoryType", "serviceCategoryType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "categoryName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryId")

  override fun fromJson(reader: JsonReader): FastAppCategory2 {
    var categoryName: String? = null
    var categoryId: String? = null
    var categoryType: String? = null
    var serviceCategoryType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categoryName = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for categoryId throws here, while an absent key is caught after
        // the loop by missingProperty.
        1 -> categoryId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categoryId", "categoryId", reader)
        2 -> categoryType = nullableStringAdapter.fromJson(reader)
        3 -> serviceCategoryType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FastAppCategory2(
        categoryName = categoryName,
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
        categoryType = categoryType,
        serviceCategoryType = serviceCategoryType
    )
  }

  override fun toJson(writer: JsonWriter, value: FastAppCategory2?) {
    // Null input is rejected rather than written as JSON null, so callers that need nulls must
    // wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value.categoryName)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value.categoryId)
    writer.name("categoryType")
    nullableStringAdapter.toJson(writer, value.categoryType)
    writer.name("serviceCategoryType")
    nullableStringAdapter.toJson(writer, value.serviceCategoryType)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FastAppCategory2").append(')') }
}
