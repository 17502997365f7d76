/*
 * Reads and writes SpaceExtraConfigJson as a JSON object with Moshi. fromJson matches each name
 * against options, reads both values through one shared nullable String adapter, and skips unknown
 * names. A bitmask records which keys appeared, and after the object ends it picks either the
 * plain constructor or a reflective one that applies defaults. toJson writes the two fields in a
 * fixed order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpaceExtraConfigJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SpaceExtraConfigJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("configKey", "configValue")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "configKey")

  @Volatile
  private var constructorRef: Constructor<SpaceExtraConfigJson>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SpaceExtraConfigJson").append(')') }

  override fun fromJson(reader: JsonReader): SpaceExtraConfigJson {
    var configKey: String? = null
    var configValue: String? = null
    // Every bit set means every field still takes its default; reading a key clears its bit (bit 0
    // for configKey, bit 1 for configValue).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          configValue = nullableStringAdapter.fromJson(reader)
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
    // Only when both keys were read, clearing the low two bits, are all arguments known; e.g. only
    // configKey present leaves 0xfffffffe and takes the else branch.
    if (mask0 == 0xfffffffc.toInt()) {
      return SpaceExtraConfigJson(
        configKey = configKey,
        configValue = configValue
      )
    } else {
      // The extra Int and marker parameters let the mask choose which arguments use their
      // defaults; the lookup is kept in constructorRef for reuse.
      val localConstructor: Constructor<SpaceExtraConfigJson> = this.constructorRef ?:
          SpaceExtraConfigJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          configKey,
          configValue,
          mask0,
          null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value: SpaceExtraConfigJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configKey")
    nullableStringAdapter.toJson(writer, value.configKey)
    writer.name("configValue")
    nullableStringAdapter.toJson(writer, value.configValue)
    writer.endObject()
  }
}
