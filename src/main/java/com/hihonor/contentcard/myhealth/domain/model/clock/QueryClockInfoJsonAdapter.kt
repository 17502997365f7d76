/*
 * Maps QueryClockInfo to and from a JSON object holding only modelType. Because that field has no
 * default, fromJson needs no mask or reflective constructor: it reads the number, skips other keys
 * and builds the object directly.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QueryClockInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueryClockInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modelType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "modelType")

  override fun fromJson(reader: JsonReader): QueryClockInfo {
    var modelType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> modelType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelType",
            "modelType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing modelType key throws here, after the whole object has been consumed; a JSON null
    // throws earlier, inside the loop.
    return QueryClockInfo(
        modelType = modelType ?: throw Util.missingProperty("modelType", "modelType", reader)
    )
  }

  /**
   * Writes exactly one key, so any extra keys that fromJson skipped are lost on a round trip.
   */
  override fun toJson(writer: JsonWriter, value: QueryClockInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modelType")
    intAdapter.toJson(writer, value.modelType)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QueryClockInfo").append(')') }
}
