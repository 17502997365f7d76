/*
 * Reads and writes PresetConfigMetaJson as a JSON object with a single optional string key,
 * "value". fromJson records in one mask bit whether the key appeared. If it did, fromJson uses the
 * normal constructor. If not, it uses Kotlin's default-argument constructor, looked up by
 * reflection and kept in constructorRef, so the declared default of null applies.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PresetConfigMetaJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<PresetConfigMetaJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  /**
   * Volatile lets a constructor cached by one thread be seen by others. Concurrent first calls may
   * each look it up before one is stored.
   */
  @Volatile
  private var constructorRef: Constructor<PresetConfigMetaJson>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PresetConfigMetaJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): PresetConfigMetaJson {
    var `value`: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            `value` = nullableStringAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With input {} the mask stays -1 and this branch is skipped. The reflective call then gets
    // bit 0 set, so value takes its default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters default value
      return PresetConfigMetaJson(
          `value` = `value`
      )
    }
    val localConstructor: Constructor<PresetConfigMetaJson> = this.constructorRef ?:
        PresetConfigMetaJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        `value`,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: PresetConfigMetaJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
