/*
 * Converts AppTypeData to and from a JSON object with optional "appPkgName" and "industryId"
 * strings, using one string adapter for both. fromJson records in a bit mask which keys it saw.
 * When both keys are present it calls the plain constructor; otherwise it uses Kotlin's defaults
 * constructor, found once by reflection and cached in constructorRef.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppTypeDataJsonAdapter(moshi: Moshi) : JsonAdapter<AppTypeData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appPkgName", "industryId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appPkgName")

  @Volatile
  private var constructorRef: Constructor<AppTypeData>? = null

  override fun fromJson(reader: JsonReader): AppTypeData {
    var appPkgName: String? = null
    var industryId: String? = null
    // Each set bit means "use the default": bit 0 is appPkgName and bit 1 is industryId. Reading a
    // key clears its bit, even when its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appPkgName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          industryId = stringAdapter.fromJson(reader)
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
    // For example, if only appPkgName is present the mask is 0xfffffffe, which fails this test, so
    // industryId takes its default null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppTypeData(
          appPkgName = appPkgName,
          industryId = industryId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppTypeData> = this.constructorRef ?:
          AppTypeData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {

            this.constructorRef = it }
      return localConstructor.newInstance(
          appPkgName,
          industryId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppTypeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appPkgName")
    stringAdapter.toJson(writer, value_.appPkgName)
    writer.name("industryId")
    stringAdapter.toJson(writer, value_.industryId)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AppTypeData").append(')') }
}
