/*
 * Reads and writes IconBean as a JSON object with large and small keys, each passed to the adapter
 * Moshi gives for the nested icon type. IconBean has a no-argument constructor and mutable
 * properties. fromJson therefore first collects values and presence flags, then creates the bean
 * and assigns only what the input contained.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class IconBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IconBean>() {
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("IconBean").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("large", "small")

  private val nullableLargeIconBeanAdapter: JsonAdapter<LargeIconBean?> =
      moshi.adapter(LargeIconBean::class.java, emptySet(), "large")

  private val nullableSmallIconBeanAdapter: JsonAdapter<SmallIconBean?> =
      moshi.adapter(SmallIconBean::class.java, emptySet(), "small")

  override fun fromJson(reader: JsonReader): IconBean {
    var large: LargeIconBean? = null
    var small: SmallIconBean? = null
    // These flags separate an absent key from one given as null. For {"small": null}, smallSet is
    // true and small is assigned null, while large keeps the value from its initializer.
    var largeSet = false
    var smallSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          large = nullableLargeIconBeanAdapter.fromJson(reader)
          largeSet = true
        }
        1 -> {
          small = nullableSmallIconBeanAdapter.fromJson(reader)
          smallSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IconBean().apply {
      if (largeSet) this.large = large
      if (smallSet) this.small = small
    }
  }

  override fun toJson(writer: JsonWriter, value: IconBean?) {
    // Writing a null bean throws; wrap this adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("large")
    nullableLargeIconBeanAdapter.toJson(writer, value.large)
    writer.name("small")
    nullableSmallIconBeanAdapter.toJson(writer, value.small)
    writer.endObject()
  }
}
