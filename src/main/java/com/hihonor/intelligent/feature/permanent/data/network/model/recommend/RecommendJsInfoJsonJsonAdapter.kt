/*
 * Reads and writes RecommendJsInfoJson as a JSON object of five optional string keys, all handled
 * by one nullable String adapter. fromJson clears one bit of mask0 for each key it reads. It picks
 * the plain constructor when all five were present, or Kotlin's default-argument constructor
 * otherwise, and caches that constructor's reflective lookup in constructorRef. toJson writes the
 * five keys back in declaration order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendJsInfoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendJsInfoJson>() {
  /**
   * Option indexes 0 to 4 must stay in constructor-parameter order, because each index clears the
   * matching mask bit, 0x1 to 0x10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minPlatformVersion",
      "rpkDownloadUrl", "showUrl", "showPackageName", "versionCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "minPlatformVersion")

  @Volatile
  private var constructorRef: Constructor<RecommendJsInfoJson>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RecommendJsInfoJson").append(')') }

  override fun fromJson(reader: JsonReader): RecommendJsInfoJson {
    var result: RecommendJsInfoJson? = null
    // Bits still set mark parameters whose Kotlin defaults apply; a key present with JSON null
    // still clears its bit and passes null.
    var mask0 = -1
    var lminPlatformVersion: String? = null
    var lrpkDownloadUrl: String? = null
    var lshowUrl: String? = null
    var lshowPackageName: String? = null
    var lversionCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          lminPlatformVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          lrpkDownloadUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          lshowUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          lshowPackageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          lversionCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Clearing bits 0x1 through 0x10 from -1 leaves -32. If, say, only showUrl arrived, mask0 is
    // -5 and the else branch runs.
    if (mask0 == -32) {
      @Suppress("UNCHECKED_CAST")
      result = RecommendJsInfoJson(
        minPlatformVersion = lminPlatformVersion,
        rpkDownloadUrl = lrpkDownloadUrl,
        showUrl = lshowUrl,
        showPackageName = lshowPackageName,
        versionCode = lversionCode
      )
    } else {
      // The parameter types list five Strings, then the int mask and the marker, matching Kotlin's
      // default-argument constructor; the mask is passed as is and the marker as null.
      val localConstructor: Constructor<RecommendJsInfoJson> = this.constructorRef ?:
          RecommendJsInfoJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
          lminPlatformVersion,
          lrpkDownloadUrl,
          lshowUrl,
          lshowPackageName,
          lversionCode,
          mask0,
          null
      )
    }
    return result
  }

  /**
   * Each field is handed to the nullable adapter even when null, so whether a null key appears in
   * the output depends on the writer's null setting.
   */
  override fun toJson(writer: JsonWriter, value: RecommendJsInfoJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minPlatformVersion")
    nullableStringAdapter.toJson(writer, value.minPlatformVersion)
    writer.name("rpkDownloadUrl")
    nullableStringAdapter.toJson(writer, value.rpkDownloadUrl)
    writer.name("showUrl")
    nullableStringAdapter.toJson(writer, value.showUrl)
    writer.name("showPackageName")
    nullableStringAdapter.toJson(writer, value.showPackageName)
    writer.name("versionCode")
    nullableStringAdapter.toJson(writer, value.versionCode)
    writer.endObject()
  }
}
