/*
 * Reads and writes CurrentTimeModel as a JSON object holding a single timestamp. fromJson skips
 * every other key and throws if timestamp is absent or null; toJson writes only that key.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [CurrentTimeModel].
 */
public class CurrentTimeModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CurrentTimeModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp")

  /**
   * The trailing "timestamp" argument only names the field in error messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CurrentTimeModel").append(')') }

  public override fun fromJson(reader: JsonReader): CurrentTimeModel {
    // Stays null unless the key appears, so {} reaches missingProperty below, while
    // {"timestamp":null} fails earlier at unexpectedNull.
    var timestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CurrentTimeModel(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: CurrentTimeModel?) {
    // Null is refused outright; callers that need nullable output wrap this adapter with
    // nullSafe().
    requireNotNull(`value`) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, `value`.timestamp)
    writer.endObject()
  }
}
