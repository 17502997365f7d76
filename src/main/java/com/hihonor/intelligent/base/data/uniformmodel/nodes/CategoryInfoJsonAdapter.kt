/*
 * Reads and writes CategoryInfo as a JSON object through Moshi, using a string adapter and a list
 * adapter that the constructor resolves once. fromJson walks the object's names, keeps the last
 * value seen for each known key, skips all others and then builds the data class. toJson writes
 * both names in a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for [CategoryInfo]
 */
public class CategoryInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CategoryInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "leafCategoryName",
      "hispCategoryInfo",
  )

  private val leafCategoryNameAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "leafCategoryName")

  /**
   * Builds the parameterized type List<HispCategoryInfo>, so Moshi supplies a collection adapter
   * that parses each array element with the HispCategoryInfo adapter.
   */
  private val hispCategoryInfoAdapter: JsonAdapter<List<HispCategoryInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HispCategoryInfo::class.java),
      emptySet(), "hispCategoryInfo")

  /**
   * Capacity 34 = 21 for the prefix + 12 for CategoryInfo + 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CategoryInfo").append(')') }

  public override fun fromJson(reader: JsonReader): CategoryInfo {
    var leafCategoryName: String? = null
    var hispCategoryInfo: List<HispCategoryInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 or 1 follows the order in options, and -1 means the name is not listed there.
      when (reader.selectName(options)) {
        0 -> leafCategoryName = leafCategoryNameAdapter.fromJson(reader)
        1 -> hispCategoryInfo = hispCategoryInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CategoryInfo(
        leafCategoryName = leafCategoryName,
        hispCategoryInfo = hispCategoryInfo,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CategoryInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("leafCategoryName")
    leafCategoryNameAdapter.toJson(writer, value_.leafCategoryName)
    writer.name("hispCategoryInfo")
    hispCategoryInfoAdapter.toJson(writer, value_.hispCategoryInfo)
    writer.endObject()
  }
}
