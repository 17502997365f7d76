/*
 * Converts HosFolderAdIndexConfig to and from a JSON object with the keys layoutType and
 * adIndexList, both of which may be null. fromJson clears one mask bit per key it finds, skips
 * unknown keys, and calls the plain constructor only when both keys appeared. Otherwise it passes
 * the mask to a reflectively found constructor so that missing keys use the data class defaults,
 * which are null for both fields. toJson writes both keys every time.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HosFolderAdIndexConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HosFolderAdIndexConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layoutType", "adIndexList")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "layoutType")

  private val intListAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "adIndexList")

  @Volatile
  private var constructorRef: Constructor<HosFolderAdIndexConfig>? = null

  override fun fromJson(reader: JsonReader): HosFolderAdIndexConfig {
    var layoutType: String? = null
    var adIndexList: List<Int>? = null
    // Bit 0 stands for layoutType and bit 1 for adIndexList; a repeated key overwrites the earlier
    // value and clears the same bit again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          layoutType = stringAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111111110.toInt()
        }
        1 -> {
          adIndexList = intListAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111111101.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == 0b11111111111111111111111111111100.toInt()) {
      return HosFolderAdIndexConfig(
          layoutType,
          adIndexList
      )
    } else {
      // For an object holding only layoutType the mask ends as 0b…11111110, so the set bit 1 tells
      // this constructor to apply the default for adIndexList; the lookup runs once and is then
      // cached in constructorRef.
      val localConstructor: Constructor<HosFolderAdIndexConfig> =
          this.constructorRef ?:
          HosFolderAdIndexConfig::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructor.newInstance(
          layoutType,
          adIndexList,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HosFolderAdIndexConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layoutType")
    stringAdapter.toJson(writer, value_.layoutType)
    writer.name("adIndexList")
    intListAdapter.toJson(writer, value_.adIndexList)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("HosFolderAdIndexConfig").append(')')
  }
}
