/*
 * Converts PositionInfo objects to and from JSON objects keyed expectIndex, indexWeight,
 * sortingIndex and positionGroup, reading and writing every value through one nullable string
 * adapter. fromJson gathers the keys into locals and records in a bitmask which ones appeared. If
 * all four did, it calls the primary constructor; otherwise it calls the Kotlin defaults
 * constructor, found by reflection, cached in constructorRef and passed the mask. toJson writes
 * all four keys in that order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PositionInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PositionInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expectIndex",
      "indexWeight", "sortingIndex", "positionGroup")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "expectIndex")

  /**
   * Capacity 34 is the exact length of the result: 21 for the prefix, 12 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PositionInfo").append(')') }

  @Volatile
  private var constructorRef: Constructor<PositionInfo>? = null

  public override fun fromJson(reader: JsonReader): PositionInfo {
    var expectIndex: String? = null
    var indexWeight: String? = null
    var sortingIndex: String? = null
    var positionGroup: String? = null
    // Each bit stays set until its key is read. A key present with a JSON null still clears its
    // bit, so that null replaces the default, and a repeated key keeps its last value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // expectIndex
          expectIndex = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // indexWeight
          indexWeight = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // sortingIndex
          sortingIndex = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          // positionGroup
          positionGroup = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"expectIndex":"1","sortingIndex":"2"} leaves mask0 as 0xfffffffa, with bits 1 and
    // 3 still set, so this test fails and indexWeight and positionGroup take their declared
    // defaults through the reflective constructor.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with reflection default values are present.
      return PositionInfo(
        expectIndex = expectIndex,
        indexWeight = indexWeight,
        sortingIndex = sortingIndex,
        positionGroup = positionGroup
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PositionInfo> = this.constructorRef ?: PositionInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        expectIndex,
        indexWeight,
        sortingIndex,
        positionGroup,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: PositionInfo?): Unit {
    // A null value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expectIndex")
    stringAdapter.toJson(writer, value.expectIndex)
    writer.name("indexWeight")
    stringAdapter.toJson(writer, value.indexWeight)
    writer.name("sortingIndex")
    stringAdapter.toJson(writer, value.sortingIndex)
    writer.name("positionGroup")
    stringAdapter.toJson(writer, value.positionGroup)
    writer.endObject()
  }
}
