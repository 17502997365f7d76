/*
 * Converts LocInfoJson to and from a JSON object with nine keys, using one String adapter and one
 * Int adapter shared across the fields. fromJson records in a bit mask which keys appeared. It
 * then calls the primary constructor if all nine appeared, or otherwise a defaults constructor
 * that is looked up by reflection and cached in constructorRef.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocInfoJson>() {
  /**
   * selectName returns positions in this list, so the when branches in fromJson depend on this
   * exact order, and reordering the names shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locType", "locIndex", "locKey",
      "rowIndex", "colIndex", "freshStart", "freshEnd", "interval", "maxCount")

  /**
   * This one adapter serves all five String fields, just as intAdapter serves all four Int fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "locType")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "locIndex")

  // Cached defaults constructor, used when some fields were absent from the JSON.
  @Volatile
  private var constructorRef: Constructor<LocInfoJson>? = null

  public override fun fromJson(reader: JsonReader): LocInfoJson {
    var locType: String? = null
    var locIndex: Int? = null
    var locKey: String? = null
    var rowIndex: String? = null
    var colIndex: String? = null
    var freshStart: String? = null
    var freshEnd: String? = null
    var interval: Int? = null
    var maxCount: Int? = null
    // Starts with every bit set, and each key found clears its own bit, from bit 0 for locType to
    // bit 8 for maxCount. A bit left set marks a parameter that takes its constructor default.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          locType = stringAdapter.fromJson(reader)
          // A key present with a JSON null still clears its bit, so the null is kept rather than
          // the default, and a repeated key overwrites the earlier value.
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          locIndex = intAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          locKey = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rowIndex = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          colIndex = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffef.toInt()
        }
        5 -> {
          freshStart = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          freshEnd = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          interval = intAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          maxCount = intAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all nine bits leaves exactly 0xfffffe00. If only locType and locKey appear, the
    // mask is 0xfffffffa, which takes the else branch with bits 1 and 3 to 8 still set.
    return if (_mask0 == 0xfffffe00.toInt()) {
      LocInfoJson(
        locType = locType,
        locIndex = locIndex,
        locKey = locKey,
        rowIndex = rowIndex,
        colIndex = colIndex,
        freshStart = freshStart,
        freshEnd = freshEnd,
        interval = interval,
        maxCount = maxCount
      )
    } else {
      // Matches Kotlin's synthetic defaults constructor, which takes the nine parameters, then the
      // Int mask, then the marker type. Concurrent first calls may each look it up, and later
      // calls reuse the cached one.
      @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
      val localConstructor: Constructor<LocInfoJson> = this.constructorRef ?:
          LocInfoJson::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask makes the constructor use defaults wherever a bit is set, and the trailing null
      // fills the marker slot.
      localConstructor.newInstance(
        locType,
        locIndex,
        locKey,
        rowIndex,
        colIndex,
        freshStart,
        freshEnd,
        interval,
        maxCount,
        _mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LocInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its property is null, and the writer's serializeNulls setting
    // decides whether those nulls reach the output.
    writer.beginObject()
    writer.name("locType")
    stringAdapter.toJson(writer, value_.locType)
    writer.name("locIndex")
    intAdapter.toJson(writer, value_.locIndex)
    writer.name("locKey")
    stringAdapter.toJson(writer, value_.locKey)
    writer.name("rowIndex")
    stringAdapter.toJson(writer, value_.rowIndex)
    writer.name("colIndex")
    stringAdapter.toJson(writer, value_.colIndex)
    writer.name("freshStart")
    stringAdapter.toJson(writer, value_.freshStart)
    writer.name("freshEnd")
    stringAdapter.toJson(writer, value_.freshEnd)
    writer.name("interval")
    intAdapter.toJson(writer, value_.interval)
    writer.name("maxCount")
    intAdapter.toJson(writer, value_.maxCount)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the exact length: 21 for the prefix, 11 for the name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LocInfoJson").append(')')
  }
}
