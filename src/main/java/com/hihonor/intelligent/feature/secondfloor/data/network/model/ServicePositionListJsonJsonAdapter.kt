/*
 * Maps ServicePositionListJson to an object whose UPSTAIRS_SELECTED key holds a list of rows, each
 * row a list of position entries, so the rows form a two-dimensional grid; unknown keys are
 * skipped.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ServicePositionListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServicePositionListJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("UPSTAIRS_SELECTED")

  /**
   * Built from a List<List<ServicePositionInfoJson>> type so Moshi parses the outer array, each
   * inner array and each element through the info adapter; for example [[a,b],[c]] yields two rows
   * holding two and one entries.
   */
  private val serviceRowsListAdapter: JsonAdapter<List<List<ServicePositionInfoJson>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, ServicePositionInfoJson::class.java)), emptySet(),
      "serviceRowsList")

  public override fun toString(): String = "GeneratedJsonAdapter(ServicePositionListJson)"

  public override fun fromJson(reader: JsonReader): ServicePositionListJson {
    // Null when UPSTAIRS_SELECTED is absent, which differs from an empty outer array giving an
    // empty list.
    var serviceRowsList: List<List<ServicePositionInfoJson>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> serviceRowsList = serviceRowsListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ServicePositionListJson(
        serviceRowsList = serviceRowsList,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ServicePositionListJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UPSTAIRS_SELECTED")
    serviceRowsListAdapter.toJson(writer, value_.serviceRowsList)
    writer.endObject()
  }
}
