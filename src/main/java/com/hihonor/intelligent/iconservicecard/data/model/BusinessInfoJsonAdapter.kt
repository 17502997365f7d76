/*
 * Converts JSON objects to and from BusinessInfo for Moshi, using a separate adapter for each of
 * the four fields. fromJson accepts keys in any order, skips unknown ones, and clears one bit of
 * mask0 for each key it reads. If every key was seen, the plain constructor builds the result.
 * Otherwise the Kotlin defaults constructor is found by reflection, cached in constructorRef and
 * used instead. toJson writes the four keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BusinessInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BusinessInfo>() {
  /**
   * The position in this list is the index selectName returns, and it must match the when branches
   * and mask bits below: 0 adInfo, 1 algoInfo, 2 promoteTarget, 3 deliverType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adInfo", "algoInfo",
      "promoteTarget", "deliverType")

  private val adInfoAdapter: JsonAdapter<AdvertiseBaseAdInfo> =
      moshi.adapter(AdvertiseBaseAdInfo::class.java, emptySet(), "adInfo")

  private val algoInfoAdapter: JsonAdapter<AdvertiseBaseAlgoInfo> =
      moshi.adapter(AdvertiseBaseAlgoInfo::class.java, emptySet(), "algoInfo")

  private val promoteTargetAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "promoteTarget")

  private val deliverTypeAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deliverType")

  @Volatile
  private var constructorRef: Constructor<BusinessInfo>? = null

  override fun fromJson(reader: JsonReader): BusinessInfo {
    var result: BusinessInfo? = null
    // Starts with every bit set. Bit i stays set until constructor parameter i has been read, and
    // a set bit tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    var adInfo: AdvertiseBaseAdInfo? = null
    var algoInfo: AdvertiseBaseAlgoInfo? = null
    var promoteTarget: Int? = null
    var deliverType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          adInfo = adInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          algoInfo = algoInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          promoteTarget = promoteTargetAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          deliverType = deliverTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The fast path needs all four low bits cleared. Example: if only adInfo and deliverType were
    // read, the mask is -1 & ~1 & ~8 = 0xfffffff6, so this check fails and algoInfo and
    // promoteTarget take their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are present, take the fast path.
      result = BusinessInfo(
          adInfo = adInfo,
          algoInfo = algoInfo,
          promoteTarget = promoteTarget,
          deliverType = deliverType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: BusinessInfo::class.java.getDeclaredConstructor(
          AdvertiseBaseAdInfo::class.java,
          AdvertiseBaseAlgoInfo::class.java,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Cached so that the reflective lookup normally runs once. Two threads that reach this
        // point together may each look it up and store an equivalent constructor.
        constructorRef = it
      }
      result = localConstructor.newInstance(
          adInfo,
          algoInfo,
          promoteTarget,
          deliverType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    return result
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BusinessInfo").append(')') }

  override fun toJson(writer: JsonWriter, value: BusinessInfo?) {
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adInfo")
    adInfoAdapter.toJson(writer, value.adInfo)
    writer.name("algoInfo")
    algoInfoAdapter.toJson(writer, value.algoInfo)
    writer.name("promoteTarget")
    // Whether a null field is written or dropped depends on the writer's serializeNulls setting.
    promoteTargetAdapter.toJson(writer, value.promoteTarget)
    writer.name("deliverType")
    deliverTypeAdapter.toJson(writer, value.deliverType)
    writer.endObject()
  }
}
