/*
 * Converts ServiceData to and from a JSON object with the keys cardCode, dataSource and data.
 * cardCode and dataSource share one String adapter and may not be null in the JSON, and dataSource
 * must also be present. fromJson marks in a bit mask which defaulted keys were read. It then calls
 * the constructor directly, or passes the mask to the cached Kotlin defaults constructor so that
 * absent keys take the class defaults.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceDataJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardCode", "dataSource", "data")

  /**
   * This adapter is shared by cardCode and dataSource, and each use checks its result for null
   * because the type allows it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardCode")

  private val dataAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "data")

  @Volatile
  private var cachedConstructor: Constructor<ServiceData>? = null

  public override fun fromJson(reader: JsonReader): ServiceData {
    // Each bit still set marks a property that was not read and takes its default.
    var i = -1

    var cardCode: String? = null
    var dataSource: String? = null
    var data: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // cardCode (java.lang.String) at 0
          cardCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardCode", "cardCode",
              reader)
          // This is reached only after a non-null value, which makes the later cast cardCode as
          // String valid whenever bit 0 is cleared.
          i = i and 1.inv()
        }
        // dataSource has no default, so no bit is cleared here; its presence is checked after the
        // loop instead.
        1 -> {
          // dataSource (java.lang.String) at 1
          dataSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataSource",
              "dataSource", reader)
        }
        2 -> {
          // data (java.lang.String?) at 2
          data = dataAdapter.fromJson(reader)
          i = i and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -6 means bits 0 and 2 are cleared: -1 and not 1 gives -2, and -2 and not 4 gives -6. Bit 1
    // stays set, but dataSource has no default to take.
    if (i == -6) {
      return ServiceData(
          cardCode = cardCode as String, 
          dataSource = dataSource ?: throw Util.missingProperty("dataSource", "dataSource",
              reader), 
          data = data)
    }
    val localConstructor: Constructor<ServiceData> = this@ServiceDataJsonAdapter.cachedConstructor ?:
        ServiceData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    // If cardCode was absent it is still null here, and the set bit 0 makes the constructor use
    // phone_module instead.
    return localConstructor.newInstance(
        cardCode, 
        dataSource ?: throw Util.missingProperty("dataSource", "dataSource", reader), 
        data, 
        i, 
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ServiceData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardCode")
    stringAdapter.toJson(writer, value_.cardCode)
    writer.name("dataSource")
    stringAdapter.toJson(writer, value_.dataSource)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ServiceData").append(')') }
}
