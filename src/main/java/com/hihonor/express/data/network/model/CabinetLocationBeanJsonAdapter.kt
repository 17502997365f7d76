/*
 * Converts CabinetLocationBean to and from JSON. fromJson records in a bit mask which of the three
 * keys appeared. When all three were seen, it calls the constructor directly. Otherwise it calls
 * the Kotlin defaults constructor through reflection, so missing parameters get their declared
 * defaults.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CabinetLocationBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CabinetLocationBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude",
      "locationSystem")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "longitude")

  @Volatile
  private var constructorRef: Constructor<CabinetLocationBean>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CabinetLocationBean").append(')') }

  override fun fromJson(reader: JsonReader): CabinetLocationBean {
    var longitude: String? = null
    var latitude: String? = null
    var locationSystem: String? = null
    // Starts with all bits set, and clearing bit n marks parameter n as supplied. Example: if only
    // longitude and locationSystem are seen, the mask becomes -1 and 0xfffffffe and 0xfffffffb,
    // which is 0xfffffffa.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              longitude = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
              latitude = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
              locationSystem = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffff8 means bits 0, 1 and 2 were all cleared. Every parameter was then supplied, so no
    // defaults are needed.
    if (mask0 == 0xfffffff8.toInt()) {
      return CabinetLocationBean(
          longitude = longitude,
          latitude = latitude,
          locationSystem = locationSystem
      )
    }
    // Looks up the constructor that takes the three strings, an int mask and the
    // default-constructor marker. Each bit still set in the mask makes its parameter take the
    // declared default.
    val localConstructor = constructorRef ?: CabinetLocationBean::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it}
    return localConstructor.newInstance(
        longitude,
        latitude,
        locationSystem,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, bean: CabinetLocationBean?) {
    if (bean == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    nullableStringAdapter.toJson(writer, bean.longitude)
    writer.name("latitude")
    nullableStringAdapter.toJson(writer, bean.latitude)
    writer.name("locationSystem")
    nullableStringAdapter.toJson(writer, bean.locationSystem)
    writer.endObject()
  }
}
