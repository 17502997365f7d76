/*
 * Converts between JSON objects and RightsInfoJson for Moshi. fromJson first builds a default
 * instance with the no-argument constructor, then sets rightsLink only if the key appeared in the
 * input. toJson always writes the single rightsLink field.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Auto Generate RightsInfoJsonJsonAdapter
 */
public class RightsInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RightsInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rightsLink")

  /**
   * The List<CpLinkBean> type is built at runtime because the element type of List::class.java is
   * lost by erasure.
   */
  private val listOfCpLinkBeanAdapter: JsonAdapter<List<CpLinkBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CpLinkBean::class.java),
      emptySet(), "rightsLink")

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("RightsInfoJson").append(')') }

  override fun fromJson(reader: JsonReader): RightsInfoJson {
    reader.beginObject()
    var rightsLink: List<CpLinkBean>? = null
    // This flag tracks whether the key appeared, separately from its value. An explicit null still
    // counts as set, while an absent key leaves the property's own default in place.
    var rightsLinkSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          rightsLink = listOfCpLinkBeanAdapter.fromJson(reader)
          rightsLinkSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RightsInfoJson().apply {
      if (rightsLinkSet) {
        this.rightsLink = rightsLink
      }
    }
  }

  /**
   * Null is refused, so wrap the adapter in nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value: RightsInfoJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rightsLink")
    listOfCpLinkBeanAdapter.toJson(writer, value.rightsLink)
    writer.endObject()
  }
}
