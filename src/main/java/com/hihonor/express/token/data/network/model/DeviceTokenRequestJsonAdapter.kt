/*
 * Converts DeviceTokenRequest to and from a JSON object with the keys cerChain and errorMsg,
 * reading and writing both through one shared nullable String adapter. Reading walks the object
 * once, matches each name by index against options, and records in a bitmask which keys appeared.
 * When both keys appeared, the primary constructor builds the result. Otherwise the Kotlin
 * default-argument constructor is found by reflection, cached in constructorRef, and given the
 * mask so that absent fields take their declared defaults.
 */
package com.hihonor.express.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceTokenRequest>() {
  /**
   * selectName returns the index of a name in this list, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cerChain", "errorMsg")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cerChain")

  @Volatile
  private var constructorRef: Constructor<DeviceTokenRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeviceTokenRequest)"

  override fun fromJson(reader: JsonReader): DeviceTokenRequest {
    var cerChain: String? = null
    var errorMsg: String? = null
    // Each cleared bit marks a field that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cerChain = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          errorMsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, when both keys are present, bits 0 and 1 are cleared, leaving 0xfffffffc. With
    // only cerChain present the mask stays 0xfffffffe, and bit 1 tells the synthetic constructor
    // to default errorMsg. A key given as JSON null still counts as present.
    if (mask0 == 0xfffffffc.toInt()) {
      return DeviceTokenRequest(
          cerChain = cerChain,
          errorMsg = errorMsg
          )
    } else {
      // Missing fields fall back to their defaults through the synthetic constructor.
      val localConstructor: Constructor<DeviceTokenRequest> = this.constructorRef
          ?: DeviceTokenRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          cerChain,
          errorMsg,
          mask0,
          /* DefaultConstructorMarker */ null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value: DeviceTokenRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cerChain")
    nullableStringAdapter.toJson(writer, value.cerChain)
    writer.name("errorMsg")
    nullableStringAdapter.toJson(writer, value.errorMsg)
    writer.endObject()
  }
}
