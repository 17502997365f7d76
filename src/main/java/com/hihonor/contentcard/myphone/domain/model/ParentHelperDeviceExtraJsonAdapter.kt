/*
 * Maps ParentHelperDeviceExtra to and from JSON with the keys appUsageItemList, isAppUsageSwitch
 * and modelId. fromJson tracks the two fields that have defaults in a bitmask, and it rejects a
 * null or absent modelId with a JsonDataException built by Moshi's Util helpers. It builds the
 * object directly when both optional keys appeared, and otherwise through a cached reflective
 * defaults constructor. toJson writes the three names in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParentHelperDeviceExtraJsonAdapter(moshi: Moshi) : JsonAdapter<ParentHelperDeviceExtra>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appUsageItemList",
      "isAppUsageSwitch", "modelId")

  private val listAdapter: JsonAdapter<List<SmartSpaceAppUsageInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SmartSpaceAppUsageInfo::class.java),
      emptySet(), "appUsageItemList")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isAppUsageSwitch")

  /**
   * Uses the primitive int type, unlike the boxed Boolean adapter above, to match the non-nullable
   * modelId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "modelId")

  @Volatile
  private var constructorRef: Constructor<ParentHelperDeviceExtra>? = null

  override
  fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ParentHelperDeviceExtra").append(')') }

  override
  fun fromJson(reader: JsonReader): ParentHelperDeviceExtra {
    var appUsageItemList: List<SmartSpaceAppUsageInfo>? = null
    var isAppUsageSwitch: Boolean? = null
    var modelId: Int? = null
    // Only bit 0 (appUsageItemList) and bit 1 (isAppUsageSwitch) are ever cleared. modelId has no
    // default, so it gets no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appUsageItemList = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isAppUsageSwitch = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          modelId = intAdapter.fromJson(reader)
          // An explicit JSON null for modelId fails here, while the object is still being read,
          // and the error names the key.
          if (modelId == null) {
            throw Util.unexpectedNull("modelId", "modelId", reader)
          }

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both optional keys appeared. For example, if only modelId is given, the
    // mask stays -1, so the reflective constructor runs and both optional fields fall back to
    // null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (modelId == null) {
        throw Util.missingProperty("modelId", "modelId", reader)
      }
      return ParentHelperDeviceExtra(
          appUsageItemList,
          isAppUsageSwitch,
          modelId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ParentHelperDeviceExtra> = this.constructorRef ?:
          ParentHelperDeviceExtra::class.java.getDeclaredConstructor(List::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A missing modelId is only noticed after the whole object has been read, on either path. It
      // throws here rather than passing null to the primitive int parameter.
      if (modelId == null) {
        throw Util.missingProperty("modelId", "modelId", reader)
      }

      return localConstructor.newInstance(appUsageItemList,
          isAppUsageSwitch,
          modelId,
          mask0,
          null)
    }
  }

  override
  fun toJson(writer: JsonWriter, value_: ParentHelperDeviceExtra?) {
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("appUsageItemList")
    listAdapter.toJson(writer, value_.appUsageItemList)
    writer.name("isAppUsageSwitch")
    booleanAdapter.toJson(writer, value_.isAppUsageSwitch)
    writer.name("modelId")
    intAdapter.toJson(writer, value_.modelId)
    writer.endObject()
  }
}
