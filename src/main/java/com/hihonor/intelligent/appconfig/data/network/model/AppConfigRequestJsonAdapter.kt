/*
 * Converts AppConfigRequest to and from a JSON object with one "application" member. Because that
 * property has a default, reading records in a bit mask whether the member was present, then picks
 * either the plain constructor or the defaults constructor.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppConfigRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("application")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "application")

  /**
   * Looked up on first use and reused afterwards; volatile, so a reference cached by one thread is
   * seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<AppConfigRequest>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AppConfigRequest").append(')')
      }

  override fun fromJson(reader: JsonReader): AppConfigRequest {
    var application: String? = null
    // All bits start set, meaning every defaulted parameter still needs its default; bit 0 stands
    // for application.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          application = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("application", "application", reader)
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
    // Example: {"application":"x"} clears bit 0, giving -2 (0xfffffffe), so the plain constructor
    // runs; {} leaves -1, so the reflective call passes application as null with bit 0 set and the
    // property takes its default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AppConfigRequest(
          application = application as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppConfigRequest> = this.constructorRef ?:
          AppConfigRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          application,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppConfigRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("application")
    stringAdapter.toJson(writer, value_.application)
    writer.endObject()
  }
}
