/*
 * Reads and writes ClockingResponseData as a JSON object with the keys dataType, code and data,
 * sharing one Int adapter between both number fields. fromJson gathers each field into a local
 * variable. It then builds the object through the normal constructor when data was present.
 * Otherwise it uses a cached reflective constructor that lets the class supply its own default for
 * data. toJson writes all three keys in a fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClockingResponseDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClockingResponseData>() {
  /**
   * selectName returns 0, 1 or 2 in this key order and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataType", "code", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "dataType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "data")

  /**
   * Set on the first fromJson call that lacks data; concurrent first calls may each look it up,
   * and later calls reuse the stored one.
   */
  @Volatile
  private var constructorRef: Constructor<ClockingResponseData>? = null

  override fun fromJson(reader: JsonReader): ClockingResponseData {
    var dataType: Int? = null
    var code: Int? = null
    var data: String? = null
    // Set bits ask the defaults constructor for a default; only bit 2 (value 4), for data, is ever
    // cleared.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType",
            "dataType", reader)
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        2 -> {
          data = stringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is kept
          // rather than replaced by the default.
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with data present the mask becomes 0xfffffffb and the direct branch runs; with data
    // absent it stays 0xffffffff and the reflective path is taken.
    if (mask == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ClockingResponseData(
          dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
          code = code ?: throw Util.missingProperty("code", "code", reader),
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<ClockingResponseData> = this.constructorRef ?:
          ClockingResponseData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
           Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          data,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ClockingResponseData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataType")
    intAdapter.toJson(writer, value.dataType)
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("data")
    stringAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ClockingResponseData").append(')') }
}
