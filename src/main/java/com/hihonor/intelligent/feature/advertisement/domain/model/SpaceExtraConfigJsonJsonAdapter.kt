/*
 * Reads and writes SpaceExtraConfigJson as a JSON object with the keys configKey and configValue,
 * both going through one nullable String adapter. fromJson notes in a bit mask which keys
 * appeared. It then uses the plain constructor if both keys appeared, or a cached reflective
 * default-arguments constructor otherwise. toJson writes both keys and rejects a null value.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/*
 * GENERATED SOURCE - DO NOT MODIFY.
 */
@OptIn(ExperimentalStdlibApi::class)
class SpaceExtraConfigJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpaceExtraConfigJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("configKey", "configValue")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "configKey")

  @Volatile
  private var constructorRef: Constructor<SpaceExtraConfigJson>? = null

  /**
   * 42 is the exact length of GeneratedJsonAdapter(SpaceExtraConfigJson), so the builder never
   * grows.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SpaceExtraConfigJson").append(')') }

  override fun fromJson(reader: JsonReader): SpaceExtraConfigJson {
    var mask0 = -1
    var configKey: String? = null
    var configValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configKey = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 marks configKey as seen; if the key is repeated, the later value
          // overwrites the earlier one.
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
    // Both bits cleared means both keys were seen; with only configKey present the mask is
    // 0xfffffffe, and the set bit 1 makes configValue take its default.
    if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("RemoveRedundantQualifierName")
      return SpaceExtraConfigJson(
        configKey = configKey,
        configValue = configValue
      )
    } else {
      // The constructor is looked up once and cached; set bits in mask0 tell it which parameters
      // get their defaults, and the trailing null fills its marker slot.
      val localConstructor: Constructor<SpaceExtraConfigJson> = this.constructorRef ?:
          SpaceExtraConfigJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          configKey,
          configValue,
          mask0,
          null)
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
