/*
 * Reads and writes DataJson<T> as a JSON object with Moshi, passing the payload to an adapter
 * chosen from the one type argument given at construction. While scanning the object, fromJson
 * stores each known value and clears that field's bit in mask0. Once the object ends, the mask
 * decides between the plain constructor and a cached reflective constructor that fills unseen
 * fields with their defaults. toJson writes all four names in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class DataJsonJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<DataJson<T>>() {
  /**
   * The order of these names fixes the indexes selectName returns: 0 is code, 1 is cnMessage, 2 is
   * data and 3 is success.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "cnMessage", "data",
      "success")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "code")

  private val dataAdapter: JsonAdapter<T?>

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "success")

  @Volatile
  private var constructorRef: Constructor<DataJson<T>>? = null

  init {
    // Exactly one type must be passed, for T, and types[0] then selects the adapter for the
    // payload.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    dataAdapter = moshi.adapter<T?>(types[0], emptySet(), "data")
  }

  public override fun fromJson(reader: JsonReader): DataJson<T> {
    var code: String? = null
    var cnMessage: String? = null
    var data: T? = null
    var success: Boolean? = null
    // Starts with all 32 bits set. Each field clears its own bit (1, 2, 4 or 8) when its name
    // appears, even if the value is a JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          cnMessage = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          success = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: when all four names are present, -1 with bits 1, 2, 4 and 8 cleared is 0xFFFFFFF0.
    // If success is absent, bit 8 stays set, the mask is 0xFFFFFFF8, and the reflective path runs
    // so that success takes its default.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DataJson(
          code = code,
          cnMessage = cnMessage,
          data = data,
          success = success
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<DataJson<T>> = this.constructorRef ?:
          (DataJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Any::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<DataJson<T>>).also { this.constructorRef = it }
      // The mask and a null marker fill the last two parameters. constructorRef is volatile, so
      // threads may each look the constructor up on first use, and the last write is kept.
      return localConstructor.newInstance(
          code,
          cnMessage,
          data,
          success,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: DataJson<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("cnMessage")
    stringAdapter.toJson(writer, value.cnMessage)
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("DataJson").append(')') }
}
