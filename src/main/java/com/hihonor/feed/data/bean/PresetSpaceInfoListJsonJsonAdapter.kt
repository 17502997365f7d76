/*
 * Converts PresetSpaceInfoListJson to and from a JSON object with the keys presetSpaceCode and
 * configs. fromJson tracks present keys in a bit mask, then calls the primary constructor or a
 * cached reflective defaults constructor. toJson writes both keys in order, and the configs list
 * is handled by an adapter for List of ConfigListJson.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PresetSpaceInfoListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PresetSpaceInfoListJson>() {
  /**
   * Index 0 is presetSpaceCode and index 1 is configs, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("presetSpaceCode", "configs")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "presetSpaceCode")

  private val listAdapter: JsonAdapter<List<ConfigListJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ConfigListJson::class.java),
      emptySet(), "configs")

  // Cached defaults constructor, used when some fields were absent from the JSON.
  @Volatile
  private var constructorRef: Constructor<PresetSpaceInfoListJson>? = null

  public override fun fromJson(reader: JsonReader): PresetSpaceInfoListJson {
    var presetSpaceCode: String? = null
    var configs: List<ConfigListJson>? = null
    // Bit 0 stands for presetSpaceCode and bit 1 for configs, and each bit is cleared when its key
    // is read, even if the value is null.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          presetSpaceCode = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          configs = listAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys present gives 0xfffffffc. If configs is missing, the mask stays 0xfffffffe, so the
    // defaults constructor receives configs with its null default.
    return if (_mask0 == 0xfffffffc.toInt()) {
      PresetSpaceInfoListJson(
        presetSpaceCode = presetSpaceCode,
        configs = configs
      )
    } else {
      // The signature is the two properties, then the Int mask, then the marker type, and the
      // result is stored for reuse after the first lookup.
      @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
      val localConstructor: Constructor<PresetSpaceInfoListJson> = this.constructorRef ?:
          PresetSpaceInfoListJson::class.java.getDeclaredConstructor(
          String::class.java,
          List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        presetSpaceCode,
        configs,
        _mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PresetSpaceInfoListJson?) {
    // A null top-level value throws here, so nullable use needs a nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("presetSpaceCode")
    stringAdapter.toJson(writer, value_.presetSpaceCode)
    writer.name("configs")
    listAdapter.toJson(writer, value_.configs)
    writer.endObject()
  }

  /**
   * The capacity of 45 is 21 for the prefix, 23 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PresetSpaceInfoListJson").append(')')
  }
}
