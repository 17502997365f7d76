/*
 * Converts between JSON objects and ConfigListJson with Moshi, reading and writing all three
 * fields as nullable strings through one shared string adapter. fromJson records in a bit mask
 * which of the three keys appeared. It then calls the plain constructor when all three did, and
 * Kotlin's defaults-filling constructor otherwise. toJson writes the fields back in a fixed order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigListJson>() {
  /**
   * Key order sets the index selectName returns: 0 is configType, 1 is configTarget and 2 is
   * configMeta.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("configType", "configTarget",
      "configMeta")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "configType")

  /**
   * Filled on first use of the defaults path and reused afterwards; Volatile lets other threads
   * see the stored constructor, and a race only means the lookup runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<ConfigListJson>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ConfigListJson").append(')') }

  override fun fromJson(reader: JsonReader): ConfigListJson {
    var configType: String? = null
    var configTarget: String? = null
    var configMeta: String? = null
    // Starts with every bit set, and each key read clears its bit (configType bit 0, configTarget
    // bit 1, configMeta bit 2). A bit still set later means that parameter takes its default. An
    // explicit JSON null still clears the bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          configTarget = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          configMeta = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // selectName does not consume a name it fails to match, so both the name and its value
          // are skipped and extra keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were present.
    // Example: {"configType":"a"} leaves 0xfffffffe, so the else branch runs and configTarget and
    // configMeta take their declared defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      ConfigListJson(
        configType = configType,
        configTarget = configTarget,
        configMeta = configMeta,
      )
    } else {
      val localConstructorRef = this.constructorRef
      // Looks up the constructor that takes the three strings, the mask and a marker, unless one
      // is already cached.
      val constructorRef: Constructor<ConfigListJson> =
          localConstructorRef ?: ConfigListJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      constructorRef.newInstance(
          configType,
          configTarget,
          configMeta,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value instead of writing JSON null; null fields go through the nullable
   * adapter, and the writer's null-serialising setting decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value_: ConfigListJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configType")
    nullableStringAdapter.toJson(writer, value_.configType)
    writer.name("configTarget")
    nullableStringAdapter.toJson(writer, value_.configTarget)
    writer.name("configMeta")
    nullableStringAdapter.toJson(writer, value_.configMeta)
    writer.endObject()
  }
}
