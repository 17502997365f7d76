/*
 * Converts FoldConfig to and from a JSON object with the keys foldThreshold and foldPosition.
 * While reading, a bitmask records which keys appeared. If both appeared, the plain constructor is
 * called. Otherwise a defaults-aware constructor is found once by reflection, cached, and given
 * the mask so that missing fields take their declared defaults. Writing always emits both keys.
 */
package com.hihonor.feed.webview.news

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [FoldConfig]
 */
public class FoldConfigJsonAdapter(moshi: Moshi) : JsonAdapter<FoldConfig>() {
  /**
   * The position in this list is what selectName returns below: 0 for foldThreshold, 1 for
   * foldPosition, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("foldThreshold", "foldPosition")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "foldThreshold")

  /**
   * This is filled on the first object that lacks a key and then reused. It is volatile so that
   * other threads see it, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FoldConfig>? = null

  public override fun fromJson(reader: JsonReader): FoldConfig {
    var foldThreshold: Double? = 0.0
    var foldPosition: Double? = 0.0
    reader.beginObject()
    // All bits set means every field still needs its default, and reading a key clears that key's
    // bit.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // foldThreshold
          foldThreshold = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foldThreshold",
              "foldThreshold", reader)
          // A repeated key overwrites the earlier value, while a JSON null throws instead of
          // falling back to the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // foldPosition
          foldPosition = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foldPosition",
              "foldPosition", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, so equality means both keys were read.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return FoldConfig(
          foldThreshold = foldThreshold!!,
          foldPosition = foldPosition!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FoldConfig> = this.constructorRef ?:
          FoldConfig::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For example, if only foldThreshold is present the mask is 0xfffffffe with bit 1 still set,
      // so foldPosition becomes 2.1 and foldThreshold keeps the value that was read.
      return localConstructor.newInstance(
          foldThreshold,
          foldPosition,
          mask0,
          null
      )
    }
  }

  /**
   * Null input is rejected rather than written, and both fields are written in declared order.
   */
  public override fun toJson(writer: JsonWriter, value_: FoldConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("foldThreshold")
    doubleAdapter.toJson(writer, value_.foldThreshold)
    writer.name("foldPosition")
    doubleAdapter.toJson(writer, value_.foldPosition)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FoldConfig").append(')')
  }
}
