/*
 * Converts ListModuleModel to and from a JSON object holding a single moduleList array. Each array
 * element goes through the ModuleModel adapter that Moshi supplies, so an error in any module or
 * card surfaces from this fromJson.
 */
package com.hihonor.contentcard.cardbase.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListModuleModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ListModuleModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("moduleList")

  /**
   * Using the parameterized List<ModuleModel> type makes Moshi return a list adapter that reads
   * the JSON array one element at a time.
   */
  private val listOfModuleModelAdapter: JsonAdapter<List<ModuleModel>> =
      moshi.adapter<List<ModuleModel>>(Types.newParameterizedType(List::class.java, ModuleModel::class.java),
      emptySet(), "moduleList")

  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "ListModuleModel" + ")"
  }

  override fun fromJson(reader: JsonReader): ListModuleModel {
    var moduleList: List<ModuleModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws, but an empty array gives an empty list and is accepted.
        0 -> moduleList = listOfModuleModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("moduleList", "moduleList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object lacked moduleList, for example {"other":1}, the unknown key was skipped and
    // missingProperty throws here.
    return ListModuleModel(
        moduleList = moduleList ?: throw Util.missingProperty("moduleList", "moduleList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ListModuleModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moduleList")
    listOfModuleModelAdapter.toJson(writer, value_.moduleList)
    writer.endObject()
  }
}
