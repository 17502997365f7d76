/*
 * Reads and writes BloodOxygen as a JSON object with timestamp and bloodOxygen keys, skipping
 * unknown keys. fromJson tracks which keys it saw in a bitmask. It uses the plain constructor only
 * when both keys appeared. Otherwise it calls the default-arguments constructor with that mask, so
 * a missing bloodOxygen becomes -1 and a missing timestamp becomes 0.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodOxygenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BloodOxygen>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "bloodOxygen")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "bloodOxygen")

  @Volatile
  private var constructorRef: Constructor<BloodOxygen>? = null

  override fun fromJson(reader: JsonReader): BloodOxygen {
    // Bit 0 stands for timestamp and bit 1 for bloodOxygen; a bit still set tells the defaults
    // constructor to use that parameter's declared default.
    var mask0 = -1
    var timestamp: Long = 0L
    var bloodOxygen: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Both fields are primitives, so a JSON null for either key fails with an exception
          // instead of being defaulted.
          timestamp = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", 
              "timestamp", reader)
          mask0 = mask0 and (0x00000001.inv())
        }
        1 -> {
          bloodOxygen = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bloodOxygen",
              "bloodOxygen", reader)
          mask0 = mask0 and (0x00000002.inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared. For {"timestamp":1000} mask0 ends as 0xfffffffd,
    // so the else branch runs and bloodOxygen comes out as -1.
    if (mask0 == 0xfffffffc.toInt()) {
      return BloodOxygen(
          timestamp = timestamp,
          bloodOxygen = bloodOxygen
      )
    } else {
      // The reflective lookup runs only while constructorRef is empty; its result is stored there
      // for later calls.
      val localConstructor: Constructor<BloodOxygen> = this.constructorRef ?:
      BloodOxygen::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          timestamp, 
          bloodOxygen, 
          mask0, 
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BloodOxygen?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    this.longAdapter.toJson(writer, value.timestamp)
    writer.name("bloodOxygen")
    this.intAdapter.toJson(writer, value.bloodOxygen)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BloodOxygen").append(')') }
}
