/*
 * Reads and writes the top-level ServicePositionJson envelope, whose data key holds the nested
 * position list; parsing of that list is delegated to the adapter Moshi supplies for
 * ServicePositionListJson.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ServicePositionJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServicePositionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Obtained from the Moshi instance, so nested parsing depends on whatever adapter is registered
   * for ServicePositionListJson.
   */
  private val servicePositionListAdapter: JsonAdapter<ServicePositionListJson?> =
      moshi.adapter(ServicePositionListJson::class.java, emptySet(), "servicePositionList")

  public override fun toString(): String = "GeneratedJsonAdapter(ServicePositionJson)"

  public override fun fromJson(reader: JsonReader): ServicePositionJson {
    // Left null if data is missing; a repeated data key overwrites the earlier value.
    var servicePositionList: ServicePositionListJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> servicePositionList = servicePositionListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ServicePositionJson(
        servicePositionList = servicePositionList,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ServicePositionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always emits the data key, handing the possibly null list to the nested adapter.
    writer.beginObject()
    writer.name("data")
    servicePositionListAdapter.toJson(writer, value_.servicePositionList)
    writer.endObject()
  }
}
