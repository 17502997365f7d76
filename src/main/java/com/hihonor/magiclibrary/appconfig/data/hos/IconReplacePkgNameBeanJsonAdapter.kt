/*
 * Converts IconReplacePkgNameBean to and from a JSON object with the single key "pkgname".
 * fromJson reads keys until the object closes, keeping the "pkgname" value and skipping any other
 * key. toJson writes that one key back.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IconReplacePkgNameBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IconReplacePkgNameBean>() {
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("IconReplacePkgNameBean").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("pkgname")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "pkgName")

  public override fun fromJson(reader: JsonReader): IconReplacePkgNameBean {
    var pkgName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A missing key or an explicit JSON null both leave pkgName null; if the key repeats, the
        // last value wins.
        0 -> pkgName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IconReplacePkgNameBean(
        pkgName = pkgName)
  }

  public override fun toJson(writer: JsonWriter, value_: IconReplacePkgNameBean?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      // The key is "pkgname" as in options, not the property name pkgName, so written output reads
      // back through fromJson.
      writer.name("pkgname")
      stringAdapter.toJson(writer, value_.pkgName)
      writer.endObject()
  }
}
