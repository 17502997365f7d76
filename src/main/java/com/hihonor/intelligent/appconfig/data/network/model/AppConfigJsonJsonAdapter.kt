/*
 * Converts AppConfigJson to and from a JSON object whose single "list" member holds the entries,
 * each read and written by the adapter Moshi supplies for AppConfigItemBean. Unlike the entry
 * fields, this list is required.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppConfigJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppConfigJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * The property is configList, but its JSON key is "list"; both names appear in any error raised
   * while reading.
   */
  private val listOfAppConfigItemBeanAdapter: JsonAdapter<List<AppConfigItemBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppConfigItemBean::class.java),
      emptySet(), "configList")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AppConfigJson").append(')')
      }

  override fun fromJson(reader: JsonReader): AppConfigJson {
    var configList: List<AppConfigItemBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "list" fails at once, while the object is still being read.
        0 -> configList = listOfAppConfigItemBeanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("configList", "list", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "list" member fails here, after the object is closed; an empty array is accepted
    // and gives an empty list.
    return AppConfigJson(
        configList = configList ?: throw Util.missingProperty("configList", "list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppConfigJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfAppConfigItemBeanAdapter.toJson(writer, value_.configList)
    writer.endObject()
  }
}
