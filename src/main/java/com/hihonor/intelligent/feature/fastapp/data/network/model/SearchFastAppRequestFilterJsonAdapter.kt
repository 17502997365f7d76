/*
 * Reads and writes SearchFastAppRequestFilter as a JSON object with the keys serviceTypes and
 * recallChannel, both handled by one shared list-of-strings adapter. No field is required: a key
 * absent from the input leaves its property null.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchFastAppRequestFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchFastAppRequestFilter>() {
  /**
   * Index order must match the when branches in fromJson: 0 is serviceTypes, 1 is recallChannel.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceTypes",
      "recallChannel")

  private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "serviceTypes")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SearchFastAppRequestFilter").append(')') }

  override fun fromJson(reader: JsonReader): SearchFastAppRequestFilter {
    var serviceTypes: List<String>? = null
    var recallChannel: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; selectName returns -1 for any name not in
      // options.
      when (reader.selectName(options)) {
        0 -> serviceTypes = stringListAdapter.fromJson(reader)
        1 -> recallChannel = stringListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchFastAppRequestFilter(
        serviceTypes = serviceTypes,
        recallChannel = recallChannel
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchFastAppRequestFilter?) {
    // A null filter has to be handled by a nullSafe wrapper or by the enclosing adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceTypes")
    stringListAdapter.toJson(writer, value.serviceTypes)
    writer.name("recallChannel")
    stringListAdapter.toJson(writer, value.recallChannel)
    writer.endObject()
  }
}
