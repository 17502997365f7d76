/*
 * Converts AppConfigItemBean to and from a JSON object with "key", "value" and "version" members.
 * Reading walks the object once, matches each name against a fixed option table and hands the
 * value to a nullable string or int adapter. Writing emits the three names in a fixed order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppConfigItemBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppConfigItemBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AppConfigItemBean").append(')')
      }

  /**
   * Every field starts null, so a missing member, a JSON null or an empty object all give null
   * fields; if a name repeats, its last value wins.
   */
  override fun fromJson(reader: JsonReader): AppConfigItemBean {
    var key: String? = null
    var value: String? = null
    var version: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indexes follow the order of the names given to options, so reordering that list
      // changes which field each case fills.
      when (reader.selectName(options)) {
        0 -> key = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        2 -> version = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppConfigItemBean(
        key = key,
        value = value,
        version = version
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppConfigItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("version")
    nullableIntAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
