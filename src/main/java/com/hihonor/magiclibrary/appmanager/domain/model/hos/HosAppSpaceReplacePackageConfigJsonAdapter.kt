/*
 * Reads and writes HosAppSpaceReplacePackageConfig as a JSON object with four keys: a boolean
 * switch, an integer maximum and two string lists. fromJson walks the object once, matching each
 * key by index against options, decoding it with the adapter for its type and clearing that key's
 * bit in a mask. When every key was seen it calls the ordinary constructor. Otherwise it uses a
 * reflected constructor that also takes the mask, the form Kotlin adds for constructors with
 * default values, so absent keys fall back to the class's defaults. toJson always writes all four
 * keys in the same order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HosAppSpaceReplacePackageConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HosAppSpaceReplacePackageConfig>() {
  /**
   * Index order here fixes the branch numbers in fromJson and the bit each key clears in the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "resourceLibReplacePackageSwitch",
      "resourceLibReplacePackageBlackList",
      "resourceLibReplacePackageMaxNum",
      "resourceLibReplacePackageKeepLogo")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "resourcesLibReplacePackageSwitch")

  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "resourceLibReplacePackageBlackList")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "resourceLibReplacePackageMaxNum")

  /**
   * Filled by the first fromJson call that misses a key and reused afterwards, so the reflective
   * lookup is normally done once; volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<HosAppSpaceReplacePackageConfig>? = null

  override fun fromJson(reader: JsonReader): HosAppSpaceReplacePackageConfig {
    var replacePackageSwitch: Boolean? = false
    var blackList: List<String>? = null
    var maxNum: Int? = 0
    var keepLogo: List<String>? = null
    // All 32 bits start set; bits 0 to 3 track the four keys in options order, and a cleared bit
    // means the key was present, even when a list key held an explicit null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for the switch or the maximum is rejected with an exception, while the two
          // lists accept null.
          replacePackageSwitch = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("resourcesLibReplacePackageSwitch", "resourceLibReplacePackageSwitch",
              reader)
          mask = mask and 0b11111111111111111111111111111110.toInt()
        }
        1 -> {
          blackList = stringListAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111111101.toInt()
        }
        2 -> {
          maxNum = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("resourceLibReplacePackageMaxNum",
              "resourceLibReplacePackageMaxNum", reader)
          mask = mask and 0b11111111111111111111111111111011.toInt()
        }
        3 -> {
          keepLogo = stringListAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111110111.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only the switch and the maximum clears bits 0 and 2, leaving 0b…11111010,
    // so this test fails and the set bits 1 and 3 tell the constructor that blackList and keepLogo
    // take their defaults.
    if (mask == 0b11111111111111111111111111110000.toInt()) {
      return HosAppSpaceReplacePackageConfig(
          replacePackageSwitch!!,
          blackList,
          maxNum!!,
          keepLogo
      )
    } else {
      val localConstructor: Constructor<HosAppSpaceReplacePackageConfig> =
          this.constructorRef ?:
          HosAppSpaceReplacePackageConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructor.newInstance(
          replacePackageSwitch,
          blackList,
          maxNum,
          keepLogo,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HosAppSpaceReplacePackageConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resourceLibReplacePackageSwitch")
    booleanAdapter.toJson(writer, value_.replacePackageSwitch)
    writer.name("resourceLibReplacePackageBlackList")
    stringListAdapter.toJson(writer, value_.blackList)
    writer.name("resourceLibReplacePackageMaxNum")
    intAdapter.toJson(writer, value_.maxNum)
    writer.name("resourceLibReplacePackageKeepLogo")
    stringListAdapter.toJson(writer, value_.keepLogo)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("HosAppSpaceReplacePackageConfig").append(')')
  }
}
