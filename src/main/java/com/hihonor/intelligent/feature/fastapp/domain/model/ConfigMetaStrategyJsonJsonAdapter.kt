/*
 * Reads and writes ConfigMetaStrategyJson as a JSON object with one nullable "strategy" field,
 * using Moshi's reader and writer. fromJson tracks whether the field was present in a bit mask and
 * picks a constructor from that mask. The reflective default-value constructor is looked up only
 * on the first call that needs it, then cached.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigMetaStrategyJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigMetaStrategyJson>() {
  /**
   * Index 0 from selectName means "strategy"; any other name gives -1 and is skipped with its
   * value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("strategy")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "strategy")

  /**
   * Volatile so a constructor cached by one thread is seen by others; if two threads race, each
   * looks it up and either result works.
   */
  @Volatile
  private var constructorRef: Constructor<ConfigMetaStrategyJson>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ConfigMetaStrategyJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ConfigMetaStrategyJson {
    var strategy: String? = null
    // Starts with every bit set; bit 0 stands for the defaulted strategy parameter and is cleared
    // once the key is read, even if its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          strategy = nullableStringAdapter.fromJson(reader)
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
    // With "strategy" present the mask is 0xfffffffe and the plain constructor runs; when absent
    // it stays -1, so the synthetic constructor sees bit 0 set and applies the default null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters match the canonical constructor
      return ConfigMetaStrategyJson(strategy)
    } else {
      // Some optional parameters have default values but the encoded JSON included them
      @Suppress("UNCHECKED_CAST") 
      val localConstructor: Constructor<ConfigMetaStrategyJson> = this.constructorRef ?:
              ConfigMetaStrategyJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(strategy, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ConfigMetaStrategyJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("strategy")
    // Both name and value are always written; with a null strategy, the writer's serializeNulls
    // setting decides whether the pair appears.
    nullableStringAdapter.toJson(writer, value.strategy)
    writer.endObject()
  }
}
