/*
 * Reads and writes PresetConfigMetaJson through Moshi, which has a single string field named
 * value. fromJson records in a one-bit mask whether that key appeared. If it did, the primary
 * constructor is used; otherwise a cached reflective constructor is called with the mask, so value
 * takes its default of null. toJson throws on a null object and otherwise writes a single "value"
 * entry.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("DEPRECATION")
public class PresetConfigMetaJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PresetConfigMetaJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<PresetConfigMetaJson>? = null

  override fun fromJson(reader: JsonReader): PresetConfigMetaJson {
    var local_value: String? = null
    // Bit 0 set means the value key has not been seen yet.
    var mask = 0b1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // value
          local_value = this.stringAdapter.fromJson(reader)
          // ANDing with a mask whose low bit is clear turns the starting 1 into 0; for example,
          // 0b1 and 0b11110 = 0.
          mask = mask and 0b11110
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == 0b00000) {
      return PresetConfigMetaJson(
          value = local_value
      )
    } else {
      // Looked up on first use and kept in constructorRef. The extra Int and
      // DefaultConstructorMarker parameters carry the mask and a null marker.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PresetConfigMetaJson> = this.constructorRef ?:
          PresetConfigMetaJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      return localConstructor.newInstance(
          /* value = */ local_value,
          /* mask = */ mask,
          /* constructorMarker = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PresetConfigMetaJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    this.stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * The capacity of 42 is 21 + 20 + 1, the length of the built string.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PresetConfigMetaJson").append(')') }
}
