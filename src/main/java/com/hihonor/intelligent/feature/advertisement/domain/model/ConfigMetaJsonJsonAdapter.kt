/*
 * Reads and writes ConfigMetaJson as a JSON object with the nullable strings ruleType and
 * calDayExpoCtrCnt, both handled by one shared String adapter. Reading records in a two-bit mask
 * which names appeared. It then uses that mask to choose between the plain constructor and a
 * cached reflective constructor that fills in defaults for the missing names.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ConfigMetaJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigMetaJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ruleType", "calDayExpoCtrCnt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ruleType")

  @Volatile
  private var constructorRef: Constructor<ConfigMetaJson>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ConfigMetaJson").append(')') }

  override fun fromJson(reader: JsonReader): ConfigMetaJson {
    var ruleType: String? = null
    var calDayExpoCtrCnt: String? = null
    // Bit 0 tracks ruleType and bit 1 tracks calDayExpoCtrCnt. A bit is cleared when its name is
    // read, so an explicit JSON null still counts as present and overrides the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          ruleType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          calDayExpoCtrCnt = nullableStringAdapter.fromJson(reader)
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
    // Seeing both names gives 0xfffffffc. An object holding only ruleType leaves 0xfffffffd, so
    // bit 1 makes the reflective call apply calDayExpoCtrCnt's default of null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ConfigMetaJson(
        ruleType = ruleType,
        calDayExpoCtrCnt = calDayExpoCtrCnt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConfigMetaJson> = this.constructorRef ?:
          ConfigMetaJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, kotlin.jvm.internal.DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker parameter slot.
      return localConstructor.newInstance(
          ruleType,
          calDayExpoCtrCnt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ConfigMetaJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ruleType")
    nullableStringAdapter.toJson(writer, value.ruleType)
    writer.name("calDayExpoCtrCnt")
    nullableStringAdapter.toJson(writer, value.calDayExpoCtrCnt)
    writer.endObject()
  }
}
