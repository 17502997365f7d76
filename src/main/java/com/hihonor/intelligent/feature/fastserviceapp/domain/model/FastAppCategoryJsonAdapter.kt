/*
 * Reads and writes FastAppCategory JSON, including its nested list of FastApp services. fromJson
 * gathers categoryName, categoryId and services into locals as it meets them and skips
 * unrecognised keys together with their values. It builds the object once the closing brace is
 * consumed. The services list is delegated to a list adapter that Moshi assembles around its
 * FastApp element adapter, so this class never handles individual services.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [FastAppCategory].
 */
public class FastAppCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FastAppCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("categoryName", "categoryId",
      "services")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "categoryName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryId")

  /**
   * Types.newParameterizedType builds the List<FastApp> type, so Moshi returns a collection
   * adapter whose element reads go through whatever adapter it has for FastApp.
   */
  private val servicesAdapter: JsonAdapter<List<FastApp>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FastApp::class.java), emptySet(),
      "services")

  override fun fromJson(reader: JsonReader): FastAppCategory {
    var categoryName: String? = null
    var categoryId: String? = null
    var services: List<FastApp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categoryName = nullableStringAdapter.fromJson(reader)
        1 -> categoryId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categoryId", "categoryId", reader)
        // A repeated services key replaces the earlier list rather than merging with it.
        2 -> services = servicesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FastAppCategory(
        categoryName = categoryName,
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
        services = services
    )
  }

  override fun toJson(writer: JsonWriter, value: FastAppCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value.categoryName)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value.categoryId)
    writer.name("services")
    servicesAdapter.toJson(writer, value.services)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact output length: 21 for the prefix, 15 for FastAppCategory and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FastAppCategory").append(')') }
}
