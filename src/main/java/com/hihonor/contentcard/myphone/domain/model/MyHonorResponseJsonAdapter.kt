/*
 * Converts MyHonorResponse to and from a JSON object with the keys responseCode, error, appVersion
 * and data, handing each value to an adapter obtained from the Moshi instance. fromJson reads the
 * keys in any order and records in a bitmask which ones appeared. When all four appeared it calls
 * the plain constructor. Otherwise it calls the Kotlin defaults constructor, looked up by
 * reflection and cached. toJson writes all four names in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyHonorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MyHonorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("responseCode", "error",
      "appVersion", "data")

  /**
   * This one adapter serves both responseCode and appVersion, and it uses the boxed Int type, so a
   * JSON null can come back as null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "responseCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val dataAdapter: JsonAdapter<Data?> = moshi.adapter(Data::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<MyHonorResponse>? = null

  override
  fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MyHonorResponse").append(')') }

  override
  fun fromJson(reader: JsonReader): MyHonorResponse {
    var responseCode: Int? = null
    var error: String? = null
    var appVersion: Int? = null
    var data: Data? = null
    // Every bit starts set, and a bit is cleared when its key is read: bit 0 is responseCode, bit
    // 1 is error, bit 2 is appVersion and bit 3 is data.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          responseCode = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          error = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          appVersion = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. For example, if only responseCode and data
    // are present, bits 0 and 3 are cleared and the mask is 0xfffffff6. The reflective path then
    // runs, and the still-set bits 1 and 2 tell the constructor to use the defaults for error and
    // appVersion.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MyHonorResponse(
        responseCode,
        error,
        appVersion,
        data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MyHonorResponse> = this.constructorRef ?:
          MyHonorResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaObjectType, Data::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(responseCode,
          error,
          appVersion,
          data,
          mask0,
          null)
    }
  }

  override
  fun toJson(writer: JsonWriter, value_: MyHonorResponse?) {
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("responseCode")
    intAdapter.toJson(writer, value_.responseCode)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("appVersion")
    intAdapter.toJson(writer, value_.appVersion)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
