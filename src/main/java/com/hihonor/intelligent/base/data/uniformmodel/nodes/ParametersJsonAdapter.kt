/*
 * Reads and writes Parameters as a flat JSON object of five string members. fromJson walks the
 * object once, using the index that selectName returns against options to choose which local to
 * fill, then builds Parameters from the five locals. toJson emits the members in the same fixed
 * order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParametersJsonAdapter (
  moshi: Moshi
) : JsonAdapter<Parameters>() {
  /**
   * The order here fixes the indices 0 to 4 that the when branches in fromJson rely on, so
   * reordering or inserting a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "key", "path", "type", "onthis")

  /**
   * One adapter reads and writes all five String fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  /**
   * 32 = 21 for "GeneratedJsonAdapter(" + 10 for "Parameters" + 1 for ')'.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Parameters").append(')') }

  override fun fromJson(reader: JsonReader): Parameters {
    var appId: String? = null
    var key: String? = null
    var path: String? = null
    var type: String? = null
    var onthis: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appId = stringAdapter.fromJson(reader)
        1 -> key = stringAdapter.fromJson(reader)
        2 -> path = stringAdapter.fromJson(reader)
        3 -> type = stringAdapter.fromJson(reader)
        4 -> onthis = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five locals are passed explicitly, so keys missing from the input arrive as null rather
    // than through the constructor defaults.
    return Parameters(
        appId,
        key,
        path,
        type,
        onthis
    )
  }

  override fun toJson(writer: JsonWriter, `value`: Parameters?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("path")
    stringAdapter.toJson(writer, value.path)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("onthis")
    stringAdapter.toJson(writer, value.onthis)
    writer.endObject()
  }
}
