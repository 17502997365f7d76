/*
 * Reads and writes RedDotRequest as a JSON object with three keys. Because every property has a
 * default, fromJson clears one mask bit per key it reads. If any bit stays set, the object is
 * built through Kotlin's synthetic defaults constructor, found by reflection and cached in a
 * volatile field. If all three keys appeared, the primary constructor is called directly. toJson
 * writes all three keys unconditionally.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RedDotRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RedDotRequest>() {
  /**
   * The list order fixes indices 0 to 2 in fromJson, and each index is also the mask bit that its
   * key clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appPkgName", "privacySwitch",
      "ueoSwitch")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appPkgName")

  /**
   * Both integer switches share this boxed Int adapter, so JSON null maps to null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "privacySwitch")

  @Volatile
  private var constructorRef: Constructor<RedDotRequest>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RedDotRequest").append(')') }

  override fun fromJson(reader: JsonReader): RedDotRequest {
    reader.beginObject()
    // Reading key i clears bit i, through the masks 0xfffffffe, 0xfffffffd and 0xfffffffb.
    var mask0 = -1
    var appPkgName: String? = null
    var privacySwitch: Int? = null
    var ueoSwitch: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appPkgName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          privacySwitch = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ueoSwitch = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 0 to 2 cleared, meaning all three keys were seen. With only appPkgName,
    // mask0 is -2, so bits 1 and 2 stay set and the two switches take their defaults, which are
    // null, the same as the locals.
    return if (mask0 != -8) {
      // A defaulted value was absent, so use the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef
        ?: RedDotRequest::class.java.getDeclaredConstructor(String::class.java,
             Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
             Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask goes into the primitive int parameter, and null fills the marker slot.
      localConstructor.newInstance(appPkgName, privacySwitch, ueoSwitch, mask0,
          /*DefaultConstructorMarker*/null)
    } else {
      // All three keys appeared, even if some were JSON null, so the values are passed as read.
      RedDotRequest(
        appPkgName = appPkgName,
        privacySwitch = privacySwitch,
        ueoSwitch = ueoSwitch
      )
    }
  }

  /**
   * Null properties are still named and written as JSON null, subject to the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: RedDotRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appPkgName")
    nullableStringAdapter.toJson(writer, value_.appPkgName)
    writer.name("privacySwitch")
    nullableIntAdapter.toJson(writer, value_.privacySwitch)
    writer.name("ueoSwitch")
    nullableIntAdapter.toJson(writer, value_.ueoSwitch)
    writer.endObject()
  }}
