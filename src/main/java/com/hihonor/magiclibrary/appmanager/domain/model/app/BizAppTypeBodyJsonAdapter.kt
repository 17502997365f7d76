/*
 * Converts BizAppTypeBody to and from a JSON object whose "appInfoList" key holds an array of
 * AppTypeData, parsed element by element through a list adapter from Moshi. fromJson tracks that
 * key in a one-bit mask. It calls the constructor directly when the key was present, and otherwise
 * uses Kotlin's defaults constructor, looked up once by reflection and cached.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BizAppTypeBodyJsonAdapter(moshi: Moshi) : JsonAdapter<BizAppTypeBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appInfoList")

  private val listAdapter: JsonAdapter<List<AppTypeData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppTypeData::class.java),
      emptySet(), "appInfoList")

  @Volatile
  private var constructorRef: Constructor<BizAppTypeBody>? = null

  override fun fromJson(reader: JsonReader): BizAppTypeBody {
    var appInfoList: List<AppTypeData>? = null
    // A set bit 0 means appInfoList takes its default. A JSON null clears the bit too, and both
    // cases end with a null list.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appInfoList = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the key is absent the mask stays -1, so the reflective path runs and passes -1, which
    // makes the default apply.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BizAppTypeBody(
          appInfoList = appInfoList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BizAppTypeBody> = this.constructorRef ?:
          BizAppTypeBody::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {

            this.constructorRef = it }
      return localConstructor.newInstance(
          appInfoList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BizAppTypeBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appInfoList")
    listAdapter.toJson(writer, value_.appInfoList)
    writer.endObject()
  }

  /**
   * Capacity 36 matches the result length: 21 for the prefix, 14 for the type name, 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BizAppTypeBody").append(')') }
}
