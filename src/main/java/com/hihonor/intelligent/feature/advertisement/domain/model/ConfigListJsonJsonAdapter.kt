/*
 * Reads and writes ConfigListJson as a JSON object of three nullable strings: configType,
 * configTarget and configMeta. Reading matches names against a fixed option table and clears one
 * mask bit per field seen. The mask then selects either the plain constructor or a cached
 * reflective constructor that fills in defaults. Writing emits all three names in a fixed order
 * through one shared String adapter.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ConfigListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigListJson>() {
  /**
   * The order of these names fixes the indices 0, 1 and 2 that selectName returns and fromJson
   * matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("configType", "configTarget",
      "configMeta")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "configType")

  @Volatile
  private var constructorRef: Constructor<ConfigListJson>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ConfigListJson").append(')') }

  override fun fromJson(reader: JsonReader): ConfigListJson {
    var configType: String? = null
    var configTarget: String? = null
    var configMeta: String? = null
    // Every bit starts set, and bit 0, 1 or 2 is cleared once configType, configTarget or
    // configMeta is read, even when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          configTarget = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          configMeta = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all three bits are cleared. Reading just configType and configMeta leaves
    // 0xfffffffa, so the reflective path runs and bit 1 makes the constructor use configTarget's
    // default.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ConfigListJson(
        configType = configType,
        configTarget = configTarget,
        configMeta = configMeta
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConfigListJson> = this.constructorRef ?:
          ConfigListJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          configType,
          configTarget,
          configMeta,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ConfigListJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configType")
    nullableStringAdapter.toJson(writer, value.configType)
    writer.name("configTarget")
    nullableStringAdapter.toJson(writer, value.configTarget)
    writer.name("configMeta")
    nullableStringAdapter.toJson(writer, value.configMeta)
    writer.endObject()
  }
}
