/*
 * Converts OperationInfoJson to and from a two-key JSON object, reading both integers through one
 * shared nullable Int adapter. fromJson skips unknown keys and records seen keys in a bit mask. It
 * calls the constructor directly only when both keys came; otherwise it calls a cached
 * default-argument constructor with that mask. toJson rejects a null value.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for type [OperationInfoJson].
 */
public class OperationInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OperationInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId", "weight")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "orderId")

  @Volatile
  private var constructorRef: Constructor<OperationInfoJson>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OperationInfoJson").append(')') }

  public override fun fromJson(reader: JsonReader): OperationInfoJson {
    var orderId: Int? = null
    var weight: Int? = null
    // Bit 0 tracks orderId and bit 1 tracks weight. Input holding only weight ends with mask0 at
    // 0xfffffffd, leaving bit 0 set so orderId takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // orderId
          orderId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // weight
          weight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      return OperationInfoJson(
        orderId = orderId,
        weight = weight
      )
    }
    // Concurrent first calls may each look the constructor up; later calls reuse the cached one.
    val localConstructor: Constructor<OperationInfoJson> = this.constructorRef ?:
        OperationInfoJson::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      orderId,
      weight,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OperationInfoJson?) {
    // A null top-level value is refused, and the message points callers to nullSafe() instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    nullableIntAdapter.toJson(writer, value_.orderId)
    writer.name("weight")
    nullableIntAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }
}
