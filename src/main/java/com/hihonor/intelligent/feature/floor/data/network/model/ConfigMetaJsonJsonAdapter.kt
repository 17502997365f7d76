/*
 * Reads and writes ConfigMetaJson for Moshi, handling both fields as nullable strings through one
 * shared adapter. fromJson tracks present keys in a mask. It picks the plain constructor when both
 * keys appeared, and otherwise Kotlin's defaults constructor, found by reflection and cached in
 * constructorRef. toJson emits ruleType and then calDayExpoCtrCnt.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigMetaJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigMetaJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ruleType", "calDayExpoCtrCnt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ruleType")

  @Volatile
  private var constructorRef: Constructor<ConfigMetaJson>? = null

  /**
   * A capacity of 36 fits the resulting text exactly: 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ConfigMetaJson").append(')') }

  override fun fromJson(reader: JsonReader): ConfigMetaJson {
    var ruleType: String? = null
    var calDayExpoCtrCnt: String? = null
    // Bit 0 clears when ruleType is read and bit 1 when calDayExpoCtrCnt is; a bit still set tells
    // the defaults constructor to use that parameter's null default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ruleType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          calDayExpoCtrCnt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Keys that selectName cannot match (it returns -1) are dropped together with their
          // values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 minus bits 0 and 1, so both keys were present. An empty object {} keeps -1
    // and takes the reflective path, where both fields default to null.
    return if (mask0 == 0xfffffffc.toInt()) {
      ConfigMetaJson(
        ruleType = ruleType,
        calDayExpoCtrCnt = calDayExpoCtrCnt,
      )
    } else {
      val localConstructorRef = this.constructorRef
      val constructorRef: Constructor<ConfigMetaJson> =
          localConstructorRef ?: ConfigMetaJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      constructorRef.newInstance(
          ruleType,
          calDayExpoCtrCnt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigMetaJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ruleType")
    nullableStringAdapter.toJson(writer, value_.ruleType)
    writer.name("calDayExpoCtrCnt")
    nullableStringAdapter.toJson(writer, value_.calDayExpoCtrCnt)
    writer.endObject()
  }
}
