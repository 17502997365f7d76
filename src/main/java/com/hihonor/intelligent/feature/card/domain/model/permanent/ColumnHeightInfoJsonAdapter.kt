/*
 * Maps ColumnHeightInfo to and from a JSON object with two required integer keys, columnIndex and
 * columnHeight. One Int adapter serves both keys. fromJson fills the keys in whatever order they
 * arrive, skips unknown keys and builds the object only after both values are known.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ColumnHeightInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ColumnHeightInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("columnIndex", "columnHeight")

  /**
   * This adapter is shared by both integer fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "columnIndex")

  public override fun fromJson(reader: JsonReader): ColumnHeightInfo {
    var columnIndex: Int? = null
    var columnHeight: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> columnIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columnIndex",
            "columnIndex", reader)
        // Values are read as Int, so a fractional height such as 1.5 fails in the adapter instead
        // of being truncated.
        1 -> columnHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columnHeight",
            "columnHeight", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"columnIndex":2,"columnHeight":480} builds (2, 480). Leaving out columnHeight
    // throws a missing-property error that names it.
    return ColumnHeightInfo(
        columnIndex = columnIndex ?: throw Util.missingProperty("columnIndex", "columnIndex",
            reader),
        columnHeight = columnHeight ?: throw Util.missingProperty("columnHeight", "columnHeight",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ColumnHeightInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("columnIndex")
    // Keys are written in declaration order, whatever order they were read in.
    intAdapter.toJson(writer, value_.columnIndex)
    writer.name("columnHeight")
    intAdapter.toJson(writer, value_.columnHeight)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ColumnHeightInfo").append(')') }
}
