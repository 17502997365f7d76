/*
 * Converts IconReplaceStrategyBean to and from a JSON object with the keys "effectiveRange" and
 * "pkgList". stringAdapter decodes the string, and a list adapter that Moshi resolves for
 * List<IconReplacePkgNameBean> decodes the array, handling each element as a package-name object.
 * Both fields are optional: absent or null keys produce null fields, and unknown keys are skipped.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class IconReplaceStrategyBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IconReplaceStrategyBean>() {
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("IconReplaceStrategyBean").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("effectiveRange", "pkgList")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "effectiveRange")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi can choose the adapter for
   * IconReplacePkgNameBean elements instead of reading an untyped list.
   */
  private val listOfIconReplacePkgNameBeanAdapter:
      JsonAdapter<List<IconReplacePkgNameBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java, IconReplacePkgNameBean::class.java), emptySet(), "pkgList")

  public override fun fromJson(reader: JsonReader): IconReplaceStrategyBean {
    var effectiveRange: String? = null
    var pkgList: List<IconReplacePkgNameBean>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes 0 and 1 follow the order passed to Options.of; -1 means the key is not in options.
      when (reader.selectName(this.options)) {
        0 -> effectiveRange = stringAdapter.fromJson(reader)
        1 -> pkgList = listOfIconReplacePkgNameBeanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IconReplaceStrategyBean(
        effectiveRange = effectiveRange,
        pkgList = pkgList)
  }

  public override fun toJson(writer: JsonWriter, value_: IconReplaceStrategyBean?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("effectiveRange")
      stringAdapter.toJson(writer, value_.effectiveRange)
      writer.name("pkgList")
      listOfIconReplacePkgNameBeanAdapter.toJson(writer, value_.pkgList)
      writer.endObject()
  }
}
