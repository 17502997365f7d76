/*
 * Converts InfoStreamConfig to and from JSON with Moshi. fromJson matches known names by index,
 * skips any others, and records in a bit mask which fields it read. If both were read, it calls
 * the plain constructor. Otherwise it calls the synthetic defaults constructor, which is cached
 * after the first lookup. toJson writes both names for every non-null value.
 */
package com.hihonor.intelligent.core.base.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoStreamConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoStreamConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("distancePercent", "entryStyle")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "distancePercent")

  @Volatile
  private var constructorRef: Constructor<InfoStreamConfig>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("InfoStreamConfig").append(')') }

  override fun fromJson(reader: JsonReader): InfoStreamConfig {
    var distancePercent: String? = null
    var entryStyle: String? = null
    // Each cleared bit marks a field that was read. Reading distancePercent clears bit 0, so -1
    // becomes 0xfffffffe, and entryStyle clears bit 1. Any bit still set tells the constructor to
    // use that field's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          distancePercent = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          entryStyle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared, so both fields came from the JSON and no
    // default is needed.
    if (mask0 == 0xfffffffc.toInt()) {
      return InfoStreamConfig(
        distancePercent = distancePercent,
        entryStyle = entryStyle,
      )
    }
    // The volatile cache lets later calls reuse one reflective lookup. The trailing null fills the
    // marker parameter.
    val localConstructor: Constructor<InfoStreamConfig> = this.constructorRef ?:
        InfoStreamConfig::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      distancePercent,
      entryStyle,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoStreamConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distancePercent")
    stringAdapter.toJson(writer, value.distancePercent)
    writer.name("entryStyle")
    stringAdapter.toJson(writer, value.entryStyle)
    writer.endObject()
  }
}
