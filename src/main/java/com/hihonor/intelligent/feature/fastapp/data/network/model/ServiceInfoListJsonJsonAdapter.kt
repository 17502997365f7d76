/*
 * Reads and writes ServiceInfoListJson as an object with one key, serviceInfoList, whose elements
 * go through the list adapter Moshi supplies for RapidFastAppJson. The property has no default, so
 * no bitmask or reflective constructor is needed: a missing or null key simply leaves services
 * null.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ServiceInfoListJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceInfoListJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceInfoList")

  private val rapidFastAppListAdapter: JsonAdapter<List<RapidFastAppJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RapidFastAppJson::class.java),
      emptySet(), "services")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ServiceInfoListJson").append(')') }

  override fun fromJson(reader: JsonReader): ServiceInfoListJson {
    var services: List<RapidFastAppJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Other keys are skipped, so extra response fields do not break parsing; a repeated key
        // keeps the last list.
        0 -> services = rapidFastAppListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ServiceInfoListJson(
        services = services
    )
  }

  override fun toJson(writer: JsonWriter, value: ServiceInfoListJson?) {
    // A null wrapper has to be handled by a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceInfoList")
    rapidFastAppListAdapter.toJson(writer, value.services)
    writer.endObject()
  }
}
