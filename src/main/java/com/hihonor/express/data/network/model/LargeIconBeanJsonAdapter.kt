/*
 * Maps LargeIconBean to and from a JSON object of five string keys. fromJson reads each known key
 * through one shared String adapter into a local, records that the key was present and skips
 * unknown keys. After the object closes, it assigns to a fresh bean only the fields that were
 * present. toJson writes all five keys in a fixed order and hands null values to the string
 * adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LargeIconBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LargeIconBean>() {
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LargeIconBean").append(')')
  }

  /**
   * The index order here must match the 0 to 4 branches of fromJson; inserting a key in the middle
   * shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cpBrand", "heightPixels",
      "integritySign", "url", "widthPixels")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cpBrand")

  override fun fromJson(reader: JsonReader): LargeIconBean {
    var cpBrand: String? = null
    var heightPixels: String? = null
    var integritySign: String? = null
    var url: String? = null
    var widthPixels: String? = null

    // A key present with a JSON null still sets its flag, so that property is assigned null. A
    // missing key leaves the property at its class default.
    var cpBrandSet = false
    var heightPixelsSet = false
    var integritySignSet = false
    var urlSet = false
    var widthPixelsSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cpBrand = nullableStringAdapter.fromJson(reader)
          cpBrandSet = true
        }
        1 -> {
          heightPixels = nullableStringAdapter.fromJson(reader)
          heightPixelsSet = true
        }
        2 -> {
          integritySign = nullableStringAdapter.fromJson(reader)
          integritySignSet = true
        }
        3 -> {
          url = nullableStringAdapter.fromJson(reader)
          urlSet = true
        }
        4 -> {
          widthPixels = nullableStringAdapter.fromJson(reader)
          widthPixelsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LargeIconBean().apply {
      if (cpBrandSet) this.cpBrand = cpBrand
      if (heightPixelsSet) this.heightPixels = heightPixels
      if (integritySignSet) this.integritySign = integritySign
      if (urlSet) this.url = url
      if (widthPixelsSet) this.widthPixels = widthPixels
    }
  }

  override fun toJson(writer: JsonWriter, value: LargeIconBean?) {
    // Only a non-null bean is accepted; use nullSafe() for nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cpBrand")
    nullableStringAdapter.toJson(writer, value.cpBrand)
    writer.name("heightPixels")
    nullableStringAdapter.toJson(writer, value.heightPixels)
    writer.name("integritySign")
    nullableStringAdapter.toJson(writer, value.integritySign)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("widthPixels")
    nullableStringAdapter.toJson(writer, value.widthPixels)
    writer.endObject()
  }
}
