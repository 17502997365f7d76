/*
 * Reads and writes FastAppActionEntity as JSON. fromJson stores each recognized key in a local and
 * clears that key's bit in an Int mask. If all eight keys were seen, it calls the normal
 * constructor. Otherwise it uses reflection to call the Kotlin constructor that takes the mask and
 * fills every still-set bit with the declared default. toJson writes the eight keys in option
 * order.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.feature.search.data.network.model.ParametersInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FastAppActionEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppActionEntity>() {
  /**
   * Indexes here must line up with the when branches and the mask bits in fromJson: actionType is
   * index 0 and bit 0, parameters is index 7 and bit 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actionType", "deepLink",
      "appName", "pkgName", "minVersionCode", "minAndroidApiLevel", "minPlatformVersion",
      "parameters")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "actionType")

  private val parametersInfoAdapter: JsonAdapter<ParametersInfo?> =
      moshi.adapter(ParametersInfo::class.java, emptySet(), "parameters")

  /**
   * Caches the reflective constructor after the first lookup. It is volatile so a value stored by
   * one thread is visible to others. Two threads racing may both look it up, and the later store
   * replaces the earlier.
   */
  @Volatile
  private var constructorRef: Constructor<FastAppActionEntity>? = null

  /**
   * The capacity 41 is the exact result length: 21 for the prefix, 19 for the type name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FastAppActionEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): FastAppActionEntity {
    var actionType: String? = null
    var deepLink: String? = null
    var appName: String? = null
    var pkgName: String? = null
    var minVersionCode: String? = null
    var minAndroidApiLevel: String? = null
    var minPlatformVersion: String? = null
    var parameters: ParametersInfo? = null
    // Starts with all 32 bits set. Bits 0 to 7 stand for the eight parameters, and a bit still set
    // means that argument takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          actionType = stringAdapter.fromJson(reader)
          // A JSON null also clears the bit. An explicit null and a missing key therefore both end
          // up null, because the default is null too.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          deepLink = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          appName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          pkgName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          minVersionCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          minAndroidApiLevel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          minPlatformVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          parameters = parametersInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 to 7 were all cleared, so every key was present. With only deepLink
    // present, the mask is 0xfffffffd, which fails this check and takes the reflective branch.
    if (mask0 == 0xffffff00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return FastAppActionEntity(
          actionType = actionType,
          deepLink = deepLink,
          appName = appName,
          pkgName = pkgName,
          minVersionCode = minVersionCode,
          minAndroidApiLevel = minAndroidApiLevel,
          minPlatformVersion = minPlatformVersion,
          parameters = parameters
      )
    } else {
      val localConstructor: Constructor<FastAppActionEntity> = this.constructorRef ?:
          FastAppActionEntity::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, ParametersInfo::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          actionType,
          deepLink,
          appName,
          pkgName,
          minVersionCode,
          minAndroidApiLevel,
          minPlatformVersion,
          parameters,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FastAppActionEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.name("deepLink")
    stringAdapter.toJson(writer, value_.deepLink)
    writer.name("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.name("pkgName")
    stringAdapter.toJson(writer, value_.pkgName)
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, value_.minVersionCode)
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.name("minPlatformVersion")
    stringAdapter.toJson(writer, value_.minPlatformVersion)
    writer.name("parameters")
    parametersInfoAdapter.toJson(writer, value_.parameters)
    writer.endObject()
  }
}
