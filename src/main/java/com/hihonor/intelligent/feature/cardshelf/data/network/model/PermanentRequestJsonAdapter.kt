/*
 * Reads and writes the JSON object for PermanentRequest, whose single count field is required and
 * non-null. fromJson matches names against the one-entry options table, passes the value to the
 * primitive Int adapter, and builds the request only after the object is closed; toJson writes the
 * same key back.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PermanentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PermanentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  public override fun toString(): String = "GeneratedJsonAdapter(${"PermanentRequest"})"

  public override fun fromJson(reader: JsonReader): PermanentRequest {
    var count: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null for count fails here, and if count appears twice the later value
            // wins.
            count = intAdapter.fromJson(reader) ?: throw 
                Util.unexpectedNull("count", "count", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing count key fails here, so an empty object {} is rejected.
    return PermanentRequest(
        count = count ?: throw Util.missingProperty("count", "count", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PermanentRequest?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
