/*
 * Reads and writes HotListConfigList as an object with one key, boardDispenseConfigList, whose
 * value a Moshi list adapter turns into List<HotListConfig>.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi JsonAdapter for [HotListConfigList], found by name for its @JsonClass.
 */
internal class HotListConfigListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HotListConfigList>() {
  /**
   * The names are pre-encoded, so selectName returns 0 for the known key and -1 for any other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("boardDispenseConfigList")

  private val configListAdapter: JsonAdapter<List<HotListConfig>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HotListConfig::class.java),
      emptySet(), "boardDispenseConfigList")

  override fun toString(): String = "GeneratedJsonAdapter(HotListConfigList)"

  override fun fromJson(reader: JsonReader): HotListConfigList {
    var boardDispenseConfigList: List<HotListConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key keeps the last value; an absent key leaves the list null.
        0 -> boardDispenseConfigList = configListAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are dropped with their values: {"boardDispenseConfigList":[],"x":1} gives
          // an empty list and ignores x.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HotListConfigList(boardDispenseConfigList = boardDispenseConfigList)
  }

  override fun toJson(writer: JsonWriter, value: HotListConfigList?) {
    if (value == null) {
      // toJson refuses a null object, but the list itself may be null and is handed to its
      // adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("boardDispenseConfigList")
    configListAdapter.toJson(writer, value.boardDispenseConfigList)
    writer.endObject()
  }
}
