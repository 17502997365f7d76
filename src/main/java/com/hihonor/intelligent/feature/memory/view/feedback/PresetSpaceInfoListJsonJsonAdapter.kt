/*
 * Reads and writes PresetSpaceInfoListJson with Moshi: "presetSpaceCode" goes through a nullable
 * string adapter and "configs" through a list adapter for ConfigListJson. fromJson clears one mask
 * bit for each field it sees and skips unknown names. When both fields appear, it calls the
 * constructor directly. Otherwise it calls a reflectively found constructor that also takes the
 * mask, so the declared null defaults apply to the missing fields.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PresetSpaceInfoListJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PresetSpaceInfoListJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode", "configs")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "presetSpaceCode")

  /**
   * Built from a parameterized List<ConfigListJson> type so that Moshi picks an adapter for the
   * element class rather than for a raw list.
   */
  private val configsAdapter: JsonAdapter<List<ConfigListJson>?> =
      moshi.adapter<List<ConfigListJson>?>(Types.newParameterizedType(List::class.java,
      ConfigListJson::class.java), emptySet(), "configs")

  /**
   * Filled by the first fromJson call that lacks a field and reused afterwards; it is volatile so
   * a value written by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
  }

  override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
    var presetSpaceCode: String? = null
    var configs: List<ConfigListJson>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          presetSpaceCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          configs = configsAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters have the expected positions, call constructor directly
      PresetSpaceInfoListJson(presetSpaceCode, configs)
    } else {
      // Some parameters don't have the expected positions, use reflection
      val localConstructor: Constructor<PresetSpaceInfoListJson> = this.constructorRef ?:
          PresetSpaceInfoListJson::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(presetSpaceCode, configs, mask0, null)
    }
  }

  /**
   * Throws on a null argument instead of writing JSON null; both keys are always emitted, code
   * first and then configs.
   */
  override fun toJson(writer: JsonWriter, json: PresetSpaceInfoListJson?) {
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("presetSpaceCode")
    stringAdapter.toJson(writer, json.presetSpaceCode)
    writer.name("configs")
    configsAdapter.toJson(writer, json.configs)
    writer.endObject()
  }
}
