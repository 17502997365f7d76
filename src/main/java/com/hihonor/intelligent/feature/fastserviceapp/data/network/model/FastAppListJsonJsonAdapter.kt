/*
 * Converts FastAppListJson to and from JSON with Moshi. It handles the single fastServiceList key
 * and passes the list to a nested List<FastAppCategoryJson> adapter obtained from the Moshi
 * instance. When reading, the key must be present and non-null. When writing, the key is always
 * emitted.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FastAppListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FastAppListJson>() {
  /**
   * selectName returns index 0 for fastServiceList. Any other key returns -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fastServiceList")

  private val listOfFastAppCategoryJsonAdapter: JsonAdapter<List<FastAppCategoryJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FastAppCategoryJson::class.java),
      emptySet(), "fastServiceList")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FastAppListJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): FastAppListJson {
    var fastServiceList: List<FastAppCategoryJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here immediately. A key that is absent only fails after the
        // object has been closed.
        0 -> fastServiceList =
            listOfFastAppCategoryJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fastServiceList", "fastServiceList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FastAppListJson(
        fastServiceList = fastServiceList ?: throw Util.missingProperty("fastServiceList", "fastServiceList", reader)
    )
  }

  /**
   * Null values are rejected, so callers that need nullable output must wrap this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: FastAppListJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fastServiceList")
    listOfFastAppCategoryJsonAdapter.toJson(writer, value.fastServiceList)
    writer.endObject()
  }
}
