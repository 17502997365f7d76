/*
 * Converts SelectTabListJson to and from JSON with Moshi. It reads object names against a
 * two-entry options table and hands each list to a nested list adapter created once in the
 * constructor. Both properties are nullable, so fromJson never fails on a missing or null key and
 * simply leaves that list null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION")
class SelectTabListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SelectTabListJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("remainServiceList", "serviceList")

  private val nullableListOfFastAppRemainListAdapter: JsonAdapter<List<FastAppRemainList>?> =
      moshi.adapter<List<FastAppRemainList>?>(Types.newParameterizedType(List::class.java,
      FastAppRemainList::class.java), emptySet(), "remainServiceList")

  private val nullableListOfFastAppJsonAdapter: JsonAdapter<List<FastAppJson>?> =
      moshi.adapter<List<FastAppJson>?>(Types.newParameterizedType(List::class.java,
      FastAppJson::class.java), emptySet(), "serviceList")

  /**
   * 39 is the exact length of GeneratedJsonAdapter(SelectTabListJson): 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SelectTabListJson").append(')') }

  override fun fromJson(reader: JsonReader): SelectTabListJson {
    var remainServiceList: List<FastAppRemainList>? = null
    var serviceList: List<FastAppJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is remainServiceList and 1 is serviceList, following the options order. A repeated
      // name keeps its last value, and unknown names are skipped together with their values.
      when (reader.selectName(this.options)) {
        0 -> remainServiceList = this.nullableListOfFastAppRemainListAdapter.fromJson(reader)
        1 -> serviceList = this.nullableListOfFastAppJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SelectTabListJson(
        remainServiceList = remainServiceList,
        serviceList = serviceList
    )
  }

  /**
   * A null value is refused here. Both list fields are written even when null, and the writer's
   * serializeNulls setting decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value_: SelectTabListJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("remainServiceList")
    this.nullableListOfFastAppRemainListAdapter.toJson(writer, value_.remainServiceList)
    writer.name("serviceList")
    this.nullableListOfFastAppJsonAdapter.toJson(writer, value_.serviceList)
    writer.endObject()
  }
}
